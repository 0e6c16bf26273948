package com.drabeto.vpn.common.more.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bribeza.base.util.ActivityStarter;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.webview.WebViewActivity;

/**
 * Shows the feedback form page it is given in the app's web view.
 */
public class FeedbackActivity extends WebViewActivity {

    /**
     * Opens the form at url. The URL is passed under the extra key "key_url_bundle", which
     * WebViewActivity loads.
     */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        intent.putExtras(bundle);
        ActivityStarter.startActivity(activity, intent);
    }

    @Override
    public void setPageTitle() {
        setTitle(R.string.drawer_feedback);
    }
}
