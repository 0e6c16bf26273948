package app.sdk.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.fruit.vertex.vpn.R;
import com.telsavio.handler.fullscreen.BaseAdHandler;

import kotlin.jvm.functions.Function1;

/**
 * The ad library's settings that the app changes at run time: the global ad switch (off for VIP and
 * restricted users) and the user's consent to personalized ads.
 */
public final class AdSwitches {

    private static final String PREFS = "ad_sdk_settings";
    private static final String KEY_CONSENT = "consent_state";
    private static final int CONSENT_UNKNOWN = 0;
    private static final int CONSENT_PERSONALIZED = 1;
    private static final int CONSENT_NON_PERSONALIZED = 2;

    private static volatile boolean adsEnabled = true;

    private AdSwitches() {
    }

    /**
     * Turns all ads on or off. Turning them off also drops the full-screen ads already loaded, so
     * none of them can be shown afterwards.
     */
    public static void setAdsEnabled(boolean enabled) {
        boolean changed = adsEnabled != enabled;
        adsEnabled = enabled;
        if (changed) {
            AdSdk.log("ads " + (enabled ? "on" : "off"));
        }
        if (!enabled) {
            BaseAdHandler.releaseAll();
        }
    }

    /**
     * @return true while ads may be requested and shown
     */
    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Asks once for consent to personalized ads and applies the stored answer on later calls.
     * onDone gets null when an answer is in force, or a message when none could be asked for.
     *
     * @param message text of the question; null uses the library's own
     */
    public static void requestConsent(final Activity activity, CharSequence message,
                                         final Function1<? super String, ?> onDone) {
        if (activity == null) {
            finishConsent(onDone, "no activity");
            return;
        }
        final SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int state = prefs.getInt(KEY_CONSENT, CONSENT_UNKNOWN);
        if (state != CONSENT_UNKNOWN) {
            finishConsent(onDone, null);
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            finishConsent(onDone, "activity finishing");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ad_consent_title)
                .setMessage(message != null ? message : activity.getString(R.string.ad_consent_message))
                .setCancelable(false)
                .setPositiveButton(R.string.ad_consent_agree, (dialog, which) -> {
                    saveConsent(prefs, CONSENT_PERSONALIZED);
                    finishConsent(onDone, null);
                })
                .setNegativeButton(R.string.ad_consent_disagree, (dialog, which) -> {
                    saveConsent(prefs, CONSENT_NON_PERSONALIZED);
                    finishConsent(onDone, null);
                })
                .show();
    }

    private static void saveConsent(SharedPreferences prefs, int state) {
        prefs.edit().putInt(KEY_CONSENT, state).apply();
    }

    /**
     * @return true when the user answered the consent question with no to personalized ads
     */
    public static boolean isPersonalizedDeclined(Context context) {
        if (context == null) {
            return false;
        }
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt(KEY_CONSENT, CONSENT_UNKNOWN) == CONSENT_NON_PERSONALIZED;
    }

    private static void finishConsent(Function1<? super String, ?> onDone, String error) {
        if (onDone != null) {
            onDone.invoke(error);
        }
    }
}
