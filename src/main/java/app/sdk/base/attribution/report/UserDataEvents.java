package app.sdk.base.attribution.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribeza.base.installl.bean.InstallInfoBean;

/**
 * Sends the user-data ("ud_") events of the attribution and connection reports to analytics.
 */
public class UserDataEvents {

    /**
     * Sends the install event ud_install_info with the picked install source and campaign.
     */
    public static void sendInstallInfo(Context context, InstallInfoBean installInfo) {
        if (context == null || installInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        putIfPresent(bundle, "ud_utm_source", installInfo.getUtmSource());
        putIfPresent(bundle, "ud_utm_campaign", installInfo.getUtmCampaign());
        putIfPresent(bundle, "ud_utm_medium", installInfo.getUtmMedium());
        putIfPresent(bundle, "ud_utm_content", installInfo.getUtmContent());
        putIfPresent(bundle, "ud_info_source", installInfo.getInfoSource());
        putIfPresent(bundle, "ud_cnl", installInfo.getCnl());
        send(context, "ud_install_info", bundle);
    }

    /**
     * Sends one event with its parameters.
     */
    public static void send(Context context, String eventName, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    private static void putIfPresent(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
}
