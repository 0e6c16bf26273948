/*
 * Web-view screen for showing one URL. The static openUrl packs the URL into the launch intent and
 * starts the screen.
 */
package com.drabeto.vpn.common.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bribeza.base.util.ActivityStarter;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.webview.WebViewActivity;

public class ProxyInfoActivity extends WebViewActivity {

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, ProxyInfoActivity.class);
        Bundle bundle = new Bundle();
        // The URL travels as a string extra under the key key_url_bundle.
        bundle.putString("key_url_bundle", url);
        intent.putExtras(bundle);
        ActivityStarter.startActivity(activity, intent);
    }

    @Override
    public void setPageTitle() {
        // The title is fixed, so any page opened through openUrl is labelled as the privacy policy
        // whatever its URL.
        setTitle(R.string.privacy_policy);
    }

}
