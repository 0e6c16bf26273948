/*
 * FAQ screen that shows a spinner, builds the question list on a background executor, then swaps
 * the spinner for the list on the UI thread and opens the first entry. A row below the list opens
 * a feedback form.
 */
package com.drabeto.vpn.common.more.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.more.feedback.FeedbackActivity;
import com.drabeto.vpn.common.ui.ToolbarCommonActivity;
import com.bribeza.base.util.AppExecutor;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends ToolbarCommonActivity {
    private View loadingView = null;
    private RecyclerView recyclerView = null;
    private FaqAdapter adapter = null;

    private List<FaqItem> faqItems = new ArrayList<>();


    private void initViews() {
        setTitle("FAQ");
        loadingView = findViewById(R.id.wl_loading);
        recyclerView = findViewById(R.id.recyler_fqa_list);

        // A one-column staggered grid behaves as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        adapter = new FaqAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);


        // The "more questions" row opens a web form through FeedbackActivity.
        findViewById(R.id.more_question_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.open(FAQActivity.this, "https://docs.google.com/forms/d/e/" +
                        "FORM_ID/viewform?usp=pp_url");
            }
        });
    }

    private void loadFaqs() {
        AppExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                // faqItems is assigned on the executor thread and only read in the UI runnable
                // posted after it.
                faqItems = FaqDataSource.loadFaqs(FAQActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips touching views of a screen that is already closing.
                        if (isFinishing()) return;

                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        adapter.setItems(faqItems);
                        adapter.notifyDataSetChanged();
                        // Posted so the first child exists after the adapter change is laid out.
                        // The toggle expands row 0 and turns its arrow through the adapter's
                        // shared callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getChildCount() > 0) {
                                    adapter.expandHelper.toggle((FaqAdapter.FaqViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0)),
                                            adapter.rotationCallback);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initViews();
        // initViews must come first, because the load callback uses adapter, loadingView and
        // recyclerView.
        loadFaqs();
    }
}
