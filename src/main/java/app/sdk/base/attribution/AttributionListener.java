package app.sdk.base.attribution;

import com.bribeza.base.installl.bean.InstallInfoBean;

/**
 * Listener of the install attribution (InstallAttribution.addListener). Callbacks run on the thread
 * that produced the result (the referrer or AppsFlyer callback, or the caller of initAttribution).
 */
public interface AttributionListener {

    /**
     * The install info was picked (or replayed from storage).
     *
     * @param isSourceAllowed whether its install source passes the user-attribute source gate
     * @param installInfo     the install info applied
     */
    void onInstallInfo(boolean isSourceAllowed, InstallInfoBean installInfo);

    /**
     * The Google Play referrer gave a utm source (see InstallAttribution.getGpUtmSource).
     */
    void onGpUtmSource();

    /**
     * Attribution is ready (InstallAttribution.notifyListenersReady).
     */
    void onReady();
}
