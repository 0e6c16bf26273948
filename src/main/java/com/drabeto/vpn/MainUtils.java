/*
 * Static helpers and flags shared by the app's screens: they stop the VPN after a disconnect ad,
 * report app opens at most once per calendar day, count connections, run a pulse animation on a
 * view, route menu items, show the user's UID and launch HomeActivity with a launch-source extra.
 * All state sits in static fields, so every caller sees the same values. loadAdScene, the ad
 * listener and adTimer share adShowing and waitingForAd, so the service is stopped when the ad
 * closes, or after two seconds if no ad is showing by then. showPulse must build scaleAnimator
 * before startPulse can run it, and hidePulse cancels it.
 */
package com.drabeto.vpn;

import app.sdk.ads.admob.AdMobStarter;
import app.sdk.ads.util.DateUtils;
import app.sdk.ads.AdSwitches;
import app.sdk.base.launch.LaunchState;
import app.sdk.base.storage.KeyValueStore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.shadowsocks.Core;
import com.drabeto.vpn.core.config.HomePrefKeys;
import com.drabeto.vpn.core.analytics.tracker.AppOpenTracker;
import com.drabeto.vpn.app.AppInitializer;
import com.drabeto.vpn.common.appproxy.ProxyAppsActivity;
import com.drabeto.vpn.common.more.AboutActivity;
import com.drabeto.vpn.common.more.faq.FAQActivity;
import com.drabeto.vpn.common.more.feedback.FeedbackActivity;
import com.drabeto.vpn.common.more.share.ShareActivity;
import com.drabeto.vpn.common.ui.GuideView;
import com.drabeto.vpn.tool.RateDialogFragment;
import com.drabeto.vpn.vpn.TimeRemindDialogFragment;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.telsavio.listener.AdShowListener;
import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.base.auth.UserLoadedListener;
import com.bribeza.base.auth.bean.User;
import com.bribeza.base.util.ActivityStarter;

import java.util.Calendar;

public class MainUtils {
    public static Boolean shownOnce = false;
    public static boolean ready = false;
    public static boolean enabled = true;

    public static boolean adLoaded = false;
    private static boolean initialized = false;

    public static boolean adShowing = false;
    public static boolean waitingForAd = false;
    public static boolean pending = false;

    public static boolean active = false;
    public static boolean disabled = false;

    /** Set while ConnectedSummaryActivity is started (onStart to onStop). */
    public static boolean summaryActive = false;
    /** Set when the VIP-server ad flow of PreConnectVipServerDialogFragment has ended; HomeActivity.onResume clears it. */
    public static boolean vipAdFinished = false;
    /** Whether that ad was watched to the end, which lets HomeActivity connect to the VIP server. */
    public static boolean vipAdRewarded = false;

    private static GuideView guideView;
    /**
     * Current pulse animation. showPulse cancels the previous set before replacing it, so an older
     * set is not left running alongside the new one.
     */
    private static AnimatorSet scaleAnimator;

    // Stops the VPN after two seconds unless the disconnect ad is being shown.
    private static CountDownTimer adTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When the ad has appeared, onClosed stops the service instead, so the service is not
            // stopped while the ad is on screen.
            if (!adShowing) {
                waitingForAd = false;
                Core.INSTANCE.stopService();
            }
        }
    };

    /**
     * Syncs the connection state before loading the interstitial for the given placement.
     */
    public static void launchAd(final Activity activity, String adPlacement) {
        AppInitializer.syncConnectionState();
        SceneInterstitialHandler.load(activity, adPlacement);
    }

    /**
     * Counts calendar days from oldTime to newTime, both inclusive. Example: oldTime at 10:00 on
     * day D, newTime at 15:00 on day D+2; startOfNextDay gives 00:00 on D+1, the gap of 1 day 15 h
     * divides to 1, plus 1 is 2, and the days differ, so the result is 3. On the same day the gap
     * is negative, divides to 0, and the result is 1.
     */
    private static int daysSince(long oldTime, long newTime) {
        int oldTimeDays = (int) ((newTime - startOfNextDay(oldTime)) / (24 * 60 * 60 * 1000)) + 1;
        boolean sameDay = DateUtils.isSameDay(oldTime, newTime);
        return sameDay ? oldTimeDays : oldTimeDays + 1;
    }

    /**
     * Reports an app open with the day count since first open, at most once per calendar day,
     * using lastReportDateKey as the marker.
     */
    public static void checkDailyReminder(Context context) {
        long lastDialyLaunchTime = KeyValueStore.getLong(HomePrefKeys.lastReportDateKey, 0L);
        boolean sameDay = DateUtils.isSameDay(lastDialyLaunchTime, System.currentTimeMillis());
        if (sameDay) {
            return;
        }
        // A first run or a missing report time is treated as day 1 and resets the first-open time.
        if (!LaunchState.isFirstRun() && lastDialyLaunchTime != 0L) {
            long veventsTime = KeyValueStore.getLong(HomePrefKeys.firstOpenDateKey, -1L);
            // Without a first-open time it returns before writing lastReportDateKey, so a later
            // call on the same day tries again.
            if (veventsTime == -1L) {
                return;
            }
            KeyValueStore.put(HomePrefKeys.lastReportDateKey, System.currentTimeMillis());
            int days = daysSince(veventsTime, System.currentTimeMillis());
            AppOpenTracker.trackOpen(context, days);
        } else {
            KeyValueStore.put(HomePrefKeys.firstOpenDateKey, System.currentTimeMillis());
            KeyValueStore.put(HomePrefKeys.lastReportDateKey, System.currentTimeMillis());
            AppOpenTracker.trackOpen(context, 1);
        }
    }

    /**
     * Shows the disconnect-scene ad and starts the two-second fallback timer. onShowFailed does
     * nothing, so when the ad fails the timer is what stops the service.
     */
    public static void loadAdScene(Activity activity) {
        waitingForAd = true;
        SceneInterstitialHandler.show(activity, "ad_scenes_disconnect", new AdShowListener() {
            @Override
            public void onShowFailed(String adScene, String adPlacement, String loadError) {

            }

            @Override
            public void onShown(String adScene, String adPlacement, String showError) {
                adShowing = true;
            }


            @Override
            public void onClosed(String adScene, String adPlacement, String closeWay) {
                adShowing = false;
                waitingForAd = false;
                // Cancelling stops onFinish from stopping the service a second time.
                adTimer.cancel();
                Core.INSTANCE.stopService();
            }
        });
        adTimer.start();
    }

    /**
     * Reads through getConnectCount under the same key, which defaults to 0, so the first call
     * stores 1.
     */
    public static void incrementConnectCount() {
        int count = getConnectCount() + 1;
        KeyValueStore.put("sp_key_app_user_connect_count", count);
    }

    /**
     * Dismisses the time reminder dialog, stops the pulse animation and hides the view. A null
     * animator or guide view is skipped.
     */
    public static void hidePulse(@NonNull View pulse) {
        TimeRemindDialogFragment.dismissInstance();
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        pulse.setVisibility(View.GONE);
        if (guideView != null) {
            guideView.hide();
        }
    }

    /**
     * Does nothing when the view is null or showPulse has not built scaleAnimator yet.
     */
    private static void startPulse(View pulse) {
        if (pulse == null) {
            return;
        }
        if (scaleAnimator != null) {
            // Each child animator repeats without end and restarts from 1, so the pulse runs until
            // cancel is called.
            for (Animator animator : scaleAnimator.getChildAnimations()) {
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
                    ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
                }
            }

            String debugStr = pulse.getPivotX() + " == " + pulse.getPivotY() + " == " + pulse.getWidth();

            // An AnimatorSet duration applies to every child, so one pass through all eight scale
            // keyframes takes 1.5 s.
            scaleAnimator.setDuration(1500);
            scaleAnimator.start();
            pulse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps menu ids 1 to 6 to their screens or dialogs; any other id does nothing.
     */
    public static void handleItem(int id, AppCompatActivity activity) {
        switch (id) {
            case 1:
                ActivityStarter.startActivity(activity, ProxyAppsActivity.class);
                break;
            case 2:
                String url = "https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID/viewform?usp=pp_url";
                FeedbackActivity.open(activity, url);
                break;
            case 3:
                RateDialogFragment.showDialog(activity.getApplicationContext(), activity.getSupportFragmentManager(), 1);
                break;
            case 4:
                ActivityStarter.startActivity(activity, ShareActivity.class);
                break;
            case 5:
                ActivityStarter.startActivity(activity, FAQActivity.class);
                break;
            case 6:
                ActivityStarter.startActivity(activity, AboutActivity.class);
                break;
        }
    }

    public static int getConnectCount() {
        return KeyValueStore.getInt("sp_key_app_user_connect_count", 0);
    }

    /**
     * Changes the given calendar in place and returns it. Calendar is lenient by default, so day
     * 366 or 367 rolls into the next year.
     */
    private static Calendar addOneDay(Calendar cal) {
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
        return cal;
    }

    /**
     * Opens the launcher's home screen in a new task, which sends the app to the background; any
     * Throwable is printed and swallowed.
     */
    public static void goHome(AppCompatActivity activity) {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Returns local midnight at the start of the day after time. For example, 10:00 on day D gives
     * 00:00 on day D+1.
     */
    private static long startOfNextDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal = addOneDay(cal);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Shows the UID at once if a user is signed in. Otherwise it registers a listener and starts
     * sign-in; when the listener runs it shows either the loaded UID or the unknown text.
     */
    public static void showUid(TextView textView) {
        BaseAuthManager.Companion authManager = BaseAuthManager.INSTANCE;
        final User user = authManager.signedInUser();
        if (user == null) {
            authManager.get().addUserLoadedListener(new UserLoadedListener() {
                @Override
                public void onUserLoaded() {
                    User user = BaseAuthManager.INSTANCE.signedInUser();
                    if (user != null) {
                        textView.setText("UID: " + user.getUid());
                    } else {
                        textView.setText("UID:UNKOWN");
                    }
                }
            });
            authManager.get().signInAgain();
        } else {
            textView.setText("UID: " + user.getUid());
        }
    }

    /**
     * Shows the time reminder dialog, then builds a set that scales both axes through the same
     * keyframes: up to 1.11 and back, a hold at 1, then two beats to 1.1.
     */
    public static void showPulse(AppCompatActivity activity, View newPulse) {
        TimeRemindDialogFragment.showDialog(activity.getSupportFragmentManager());
        // The set it replaces repeats without end, so it is stopped first.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(
                ObjectAnimator.ofFloat(newPulse, "scaleY", 1f, 1.11f, 1f, 1f, 1.1f, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(newPulse, "scaleX", 1f, 1.11f, 1f, 1f, 1.1f, 1f, 1.1f, 1f)
        );
        startPulse(newPulse);
    }

    public static void showConsent(Activity activity) {
        // The consent result is ignored; once the request completes, AdMob is started through
        // startOnce.
        AdSwitches.requestConsent(activity, null, ignored -> AdMobStarter.Holder.get(BaseApplication.INSTANCE.getApplication()).startOnce());
    }

    /**
     * Starts HomeActivity in a new task with launch source 6002. A null context is ignored;
     * openHome6003 and openHome6004 differ only in the code they pass.
     */
    public static void openHome6002(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, HomeActivity.class);
        int home_activity_launch_src = 6002;
        intent.putExtra("home_activity_launch_src", home_activity_launch_src);

        ActivityStarter.startInNewTask(context, intent);
    }

    public static void onHome(HomeActivity activity) {
    }

    public static void openHome6004(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, HomeActivity.class);
        int home_activity_launch_src = 6004;
        intent.putExtra("home_activity_launch_src", home_activity_launch_src);

        ActivityStarter.startInNewTask(context, intent);
    }

    public static void openHome6003(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, HomeActivity.class);
        int home_activity_launch_src = 6003;
        intent.putExtra("home_activity_launch_src", home_activity_launch_src);

        ActivityStarter.startInNewTask(context, intent);
    }

    /**
     * Starts a new instance of the caller's own activity class with launch source 1002. The
     * current instance is not finished here.
     */
    public static void restartActivity1002(Activity activity) {

        Intent intent = new Intent(activity, activity.getClass());
        int home_activity_launch_src = 1002;
        intent.putExtra("home_activity_launch_src", home_activity_launch_src);

        ActivityStarter.startActivity(activity, intent);
    }

    public static void restartActivity1003(Activity activity) {

        Intent intent = new Intent(activity, activity.getClass());
        int home_activity_launch_src = 1003;
        intent.putExtra("home_activity_launch_src", home_activity_launch_src);

        ActivityStarter.startActivity(activity, intent);
    }
}
