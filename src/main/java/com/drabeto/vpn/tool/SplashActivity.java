/*
 * Launch screen that starts app setup and then sends the user to HomeActivity. onCreate asks
 * PrivacyConsent to gather consent, runs AppInitializer and starts a cloud config fetch, all
 * before the superclass onCreate. It then counts the open and sets the layout. Navigation happens
 * at once when MainUtils.shownOnce is set, and otherwise after a delay posted on handler.
 */
package com.drabeto.vpn.tool;

import app.sdk.base.launch.PrivacyConsent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bribeza.base.util.ActivityStarter;
import com.fruit.vertex.vpn.R;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.core.analytics.OpenCountTracker;
import com.drabeto.vpn.app.AppInitializer;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.ui.CommonActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashActivity extends CommonActivity{

    /** Holds the delayed move to home, so leaving the splash before it cancels it. */
    private final Handler handler = new Handler();

    private void onDelayElapsed () {
        navigateToHome();
    }

    private void startNavigation () {
            if (MainUtils.shownOnce){
                navigateToHome();
            }else {
                handler.postDelayed(this::onDelayElapsed, 7000);  //延时 7s ，主线程里执行
            }
    }

    /**
     * With launch extras present, the home intent is tagged with source 7007 and the splash stays
     * in the back stack. Without extras, home is started plainly and the splash finishes.
     */
    private void navigateToHome () {
        if (getIntent()!=null&& getIntent().getExtras() != null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("home_activity_launch_src", 7007);
            ActivityStarter.startActivity(this,intent);
        } else {
            ActivityStarter.startActivity(this,new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        PrivacyConsent.INSTANCE.gather(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean hasUserAgree) {
                // Returning null satisfies the Kotlin Unit return type; the consent answer is not
                // used here.
                return null;
            }
        });


        AppInitializer.initApp(this);
        CloudConfigManager.getInstance().fetchCloudConfig(getApplicationContext());

        super.onCreate(savedInstanceState);

        // Counts this launch under the splash_open tag.
        OpenCountTracker.trackOpen(getApplicationContext(),"splash_open");

        setContentView(R.layout.activity_splash);

        startNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
