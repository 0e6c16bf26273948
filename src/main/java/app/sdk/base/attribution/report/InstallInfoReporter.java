package app.sdk.base.attribution.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.annotations.SerializedName;
import com.drabeto.vpn.core.config.ApiUrls;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.base.installl.bean.InstallParamsRequest;
import com.bribeza.networklibrary.http.librequest.BaseRequest;
import com.bribeza.networklibrary.http.librequest.RequestClient;

/**
 * Reports the picked install info: its parameters to the backend, its source as analytics user
 * properties.
 */
public class InstallInfoReporter {

    /** Body of the install report: the client fields of every request plus the install params. */
    static class InstallReportBody extends BaseRequest {
        @SerializedName("install")
        final InstallParamsRequest install;

        InstallReportBody(InstallParamsRequest install) {
            this.install = install;
        }
    }

    /**
     * POSTs the install parameters to the backend's install report. Nothing waits for the
     * answer; a failed report is sent again with the stored install info on the next start.
     */
    public static void postInstallParams(InstallParamsRequest request) {
        if (request == null) {
            return;
        }
        RequestClient.getInstance().post(ApiUrls.installReportUrl,
                new InstallReportBody(request), Object.class, null);
    }

    /**
     * Sets the install source, campaign and info source as analytics user properties, so later
     * events can be split by them.
     */
    public static void setUserProperties(Context context, InstallInfoBean installInfo) {
        if (context == null || installInfo == null) {
            return;
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        setIfPresent(analytics, "utm_source", installInfo.getUtmSource());
        setIfPresent(analytics, "utm_campaign", installInfo.getUtmCampaign());
        setIfPresent(analytics, "info_source", installInfo.getInfoSource());
    }

    private static void setIfPresent(FirebaseAnalytics analytics, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            analytics.setUserProperty(name, value);
        }
    }
}
