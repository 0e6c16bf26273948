package com.drabeto.vpn.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Follows app lifecycle and activity callbacks to keep the current activity and a count of started
 * activities.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so one timer and one block flag are shared by every instance: a 90 second countdown
     * ticking each second.
     */
    private static CountDownTimer cooldownTimer = null;
    private static boolean isAdLoadBlocked = false;
    public static boolean appOpenAdEnabled = false;

    static {
        // Clears the ad load block once the 90 second cooldown has run out
        cooldownTimer = new CountDownTimer(90 * 1000L, 1000L) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Finishing only lifts the block; the ticks do nothing.
                if (isAdLoadBlocked) {
                    isAdLoadBlocked = false;
                }
            }
        };
    }

    private Activity currentActivity;

    private boolean firstActivityCreated;

    /**
     * Activities started but not yet stopped; it is 1 when the first one starts and 0 once all
     * have stopped.
     */
    private int activityStartCount;


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        this.currentActivity = null;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.activityStartCount++;
        // Set on start as well as on resume, so it is filled before the activity resumes.
        this.currentActivity = activity;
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
