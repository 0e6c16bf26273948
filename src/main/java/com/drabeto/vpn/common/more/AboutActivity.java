/*
 * Screen showing the app name, a version line and two tappable rows, one of which opens the
 * privacy policy in the in-app web page. Views are looked up after the layout is set in onCreate.
 */
package com.drabeto.vpn.common.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.common.ui.ToolbarCommonActivity;

public class AboutActivity extends ToolbarCommonActivity {

    private void initViews() {
        setTitle(R.string.about_title);
        ((TextView) findViewById(R.id.about_app_name_tv)).setText(R.string.app_name_str);
        // The version text is a literal, not read from the installed package, so it has to be
        // edited by hand to change.
        String appVersion = "Release 1.1.26";
        ((TextView) findViewById(R.id.about_app_version_tv)).setText(appVersion);

        findViewById(R.id.about_check_for_updates_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.about_privacy_policy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy page goes through ProxyInfoActivity, so it opens inside the app with
                // the privacy-policy title, not in an external browser.
                ProxyInfoActivity.openUrl(AboutActivity.this, "https://app-policy.example/privacy_policy"); //隐私协议
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, since every findViewById there returns
        // null without it.
        setContentView(R.layout.activity_about);
        initViews();
    }
}
