/*
 * Shows an app-open ad whenever the whole app process returns to the foreground. One instance,
 * created by register, follows activity callbacks to know the activity to show on, and listens for
 * the process ON_START event. At that point it either shows the cached ad or starts loading one.
 * Loading is gated by appOpenAdEnabled, an in-flight flag, a cached ad younger than four hours,
 * and a static block that lasts 90 seconds after a failed load. Showing hands the cached ad off
 * and raises isShowingAd and the SDK full-screen flag. Dismissal or a failed show lowers both
 * flags and loads the next ad.
 */
package com.drabeto.vpn.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabeto.vpn.tool.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.sdk.ads.AdSdk;
import app.sdk.ads.AdSwitches;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Shared by every instance; it is restarted on each failed load.
     */
    private static CountDownTimer cooldownTimer = null;
    /**
     * Raised by a failed load and lowered by the timer's onFinish. While it is set, fetchAd loads
     * nothing.
     */
    private static boolean isAdLoadBlocked = false;
    /**
     * While false, fetchAd returns at once and showAdIfAvailable never shows an ad.
     */
    public static boolean appOpenAdEnabled = false;
    /** True while an app-open ad is on screen. */
    public static boolean isShowingAd = false;

    private static AppOpenManager instance;

    /**
     * Cached ad waiting to be shown. It is nulled the moment it is handed to show().
     */
    private AppOpenAd appOpenAd;
    /**
     * Wall-clock milliseconds at which appOpenAd arrived; isAdAvailable measures its age from
     * here.
     */
    private long loadTime;
    /**
     * Stops overlapping loads between the load call and either callback.
     */
    private boolean isLoadingAd;

    static {
        // Clears the ad load block once the 90 second cooldown has run out
        cooldownTimer = new CountDownTimer(90 * 1000L, 1000L) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (isAdLoadBlocked) {
                    isAdLoadBlocked = false;
                }
            }
        };
    }

    /**
     * Set by start and resume. Destroying any activity clears it, so a later ON_START only loads
     * an ad.
     */
    private Activity currentActivity;

    private boolean firstActivityCreated;

    private int activityStartCount;


    /**
     * Registers the single manager with application once, on the main thread (its timer and the
     * lifecycle observer need it): it follows the activities and, while appOpenAdEnabled is set,
     * shows an app-open ad when the app comes to the foreground.
     */
    public static synchronized void register(Application application) {
        // A second call, or a null application, leaves the existing registration as it is.
        if (instance != null || application == null) {
            return;
        }
        instance = new AppOpenManager();
        application.registerActivityLifecycleCallbacks(instance);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With no known activity, or a SplashActivity in front, no ad is shown; one is loaded so
        // it is ready for a later start.
        if (currentActivity == null || currentActivity instanceof SplashActivity) {
            fetchAd();
            return;
        }
        showAdIfAvailable(currentActivity);
    }

    /** A loaded app-open ad younger than four hours is kept for showing. */
    private boolean isAdAvailable() {
        // Four hours is 14,400,000 ms. An ad loaded at time T counts until T + 14,399,999 ms.
        // After that it is ignored and a new load is allowed.
        return appOpenAd != null && System.currentTimeMillis() - loadTime < 4 * 60 * 60 * 1000L;
    }

    /**
     * Loads an app-open ad while they are enabled, none is loaded or loading and no failure is
     * cooling down.
     */
    private void fetchAd() {
        // Only an Application context can load. Any other context makes app null and the load is
        // skipped.
        Application app = AdSdk.getContext() instanceof Application ? (Application) AdSdk.getContext() : null;
        if (!appOpenAdEnabled || isAdLoadBlocked || isLoadingAd || isAdAvailable() || app == null
                || !AdSdk.canRequest()) {
            return;
        }
        // Raised before the asynchronous load, so a second ON_START before a callback returns
        // early.
        isLoadingAd = true;
        AppOpenAd.load(app, AdSdk.getUnitId(app, AdSdk.AD_TYPE_APP_OPEN), AdSdk.newRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                        loadTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        isLoadingAd = false;
                        // No new load until the cooldown has run out.
                        isAdLoadBlocked = true;
                        // Cancel then start restarts the full 90 s window from the latest failure.
                        // For example, failures at 0 s and 60 s keep loads blocked until 150 s.
                        cooldownTimer.cancel();
                        cooldownTimer.start();
                    }
                });
    }

    private void showAdIfAvailable(Activity activity) {
        // Nothing is shown or loaded here while an ad is up, other full-screen content is showing,
        // or ads are switched off.
        if (isShowingAd || AdSdk.isFullScreenShowing() || !AdSwitches.isAdsEnabled()) {
            return;
        }
        // With no fresh ad, nothing shows on this start; the load lets a later ON_START show one.
        if (!appOpenAdEnabled || !isAdAvailable()) {
            fetchAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Clearing the cache first means the ad is shown at most once. It also makes isAdAvailable
        // false, so the fetch after dismissal can load a replacement.
        appOpenAd = null;
        isShowingAd = true;
        // Shared SDK flag, so other full-screen ads stay back while this one is up.
        AdSdk.setFullScreenShowing(true);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                AdSdk.setFullScreenShowing(false);
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                isShowingAd = false;
                AdSdk.setFullScreenShowing(false);
                fetchAd();
            }
        });
        ad.show(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        this.currentActivity = null;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activityStartCount++;
        this.currentActivity = activity;
        // activityStartCount counts started but not yet stopped activities.
        if (this.activityStartCount == 1) {
            String msg = "onActivityStarted= " + activityStartCount;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        this.activityStartCount--;
        if (this.activityStartCount == 0) {
            String msg = "activityStartCount= " + activityStartCount;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }


}
