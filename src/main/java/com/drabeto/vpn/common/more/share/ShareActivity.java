/*
 * Shows the list of share channels. The screen inflates its layout and wires a vertical
 * RecyclerView to a ShareAdapter. It registers a result callback with ShareHelper before starting
 * the background load. When the loader thread reports, the callback moves to the UI thread to give
 * the list to the adapter and hide the progress bar.
 */
package com.drabeto.vpn.common.more.share;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.ui.ToolbarCommonActivity;

import java.util.List;

public class ShareActivity extends ToolbarCommonActivity {
    private void setupList() {
        setTitle(R.string.share_title);
        final RecyclerView rv = (RecyclerView) findViewById(R.id.faq_list);
        final ShareAdapter adapter = new ShareAdapter(ShareActivity.this);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);

        // The callback is added before the load starts, so a fast load cannot finish unseen.
        ShareHelper.addCallback(new ShareCallback<List<ShareTarget>>() {
            @Override
            public void onResult(@NonNull final List<ShareTarget> targets) {
                // onResult runs on ShareHelper's loader thread, so adapter and view changes must
                // be posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setTargets(targets);
                        findViewById(R.id.faq_progressbar).setVisibility(View.GONE);
                    }
                });
            }
        });
        ShareHelper.loadTargetsAsync(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setupList();
    }
}
