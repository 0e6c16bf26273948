package com.telsavio.handler.hotsplash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fruit.vertex.vpn.R;
import com.telsavio.handler.ConnectState;
import com.telsavio.handler.SplashAdConfig;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.telsavio.listener.AdShowListener;

import app.sdk.ads.util.MainThreadHandler;

/**
 * The hot splash page: covers the app on its return from the background with the splash layout
 * (app name, rotating loading messages, and the "VPN is running" hint while connected), shows the
 * hot splash ad as soon as it is ready and closes when the ad closes, or when none came within the
 * timeout.
 */
public class HotSplashPageActivity extends AppCompatActivity {

    private static final long POLL_INTERVAL = 200L;
    private static final long MESSAGE_INTERVAL = 1000L;

    private TextView loadingText;
    private long openedAt;
    private int messageIndex;
    private boolean adStarted;

    private final Runnable waitForAd = new Runnable() {
        @Override
        public void run() {
            tryShowAd();
        }
    };

    private final Runnable nextMessage = new Runnable() {
        @Override
        public void run() {
            showNextMessage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotSplash.pageShowing = true;
        setContentView(SplashAdConfig.layoutId != 0 ? SplashAdConfig.layoutId : R.layout.activity_splash_hot);

        TextView appName = findViewById(R.id.hot_splash_app_name);
        if (appName != null && !TextUtils.isEmpty(SplashAdConfig.scene)) {
            appName.setText(SplashAdConfig.scene);
        }
        loadingText = findViewById(R.id.hot_splash_loading_msg);
        ViewGroup hintContainer = findViewById(R.id.hot_splash_hint_container);
        if (hintContainer != null && SplashAdConfig.style != 0 && ConnectState.isConnected()) {
            LayoutInflater.from(this).inflate(SplashAdConfig.style, hintContainer, true);
        }
        openedAt = System.currentTimeMillis();
        showNextMessage();
        MainThreadHandler.get().post(waitForAd);
    }

    private void showNextMessage() {
        String[] messages = SplashAdConfig.keywords;
        if (loadingText == null || messages == null || messages.length == 0 || isFinishing()) {
            return;
        }
        loadingText.setText(messages[messageIndex % messages.length]);
        messageIndex++;
        MainThreadHandler.get().postDelayed(nextMessage, MESSAGE_INTERVAL);
    }

    private void tryShowAd() {
        if (isFinishing() || adStarted) {
            return;
        }
        if (SceneInterstitialHandler.canShowNow(this)) {
            adStarted = true;
            SceneInterstitialHandler.show(this, HotSplash.SCENE,
                    new AdShowListener() {
                        @Override
                        public void onShowFailed(String adScene, String adPlacement, String error) {
                            finish();
                        }

                        @Override
                        public void onShown(String adScene, String adPlacement, String detail) {
                        }

                        @Override
                        public void onClosed(String adScene, String adPlacement, String closeWay) {
                            finish();
                        }
                    });
            return;
        }
        if (System.currentTimeMillis() - openedAt >= HotSplash.getTimeout()) {
            finish();
            return;
        }
        SceneInterstitialHandler.load(this, HotSplash.SCENE);
        MainThreadHandler.get().postDelayed(waitForAd, POLL_INTERVAL);
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only while no ad was started; the ad's close ends the page.
        if (!adStarted) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainThreadHandler.get().removeCallbacks(waitForAd);
        MainThreadHandler.get().removeCallbacks(nextMessage);
        HotSplash.pageShowing = false;
    }
}
