package TelraBex.PanedUpstrokes.ChogakFarish.LobbingPentaptote;

import com.bribeza.base.installl.bean.InstallInfoBean;

/**
 * Listener of the install attribution (ChogakFarish.addListener). Callbacks run on the thread
 * that produced the result (the referrer or AppsFlyer callback, or the caller of initAttribution).
 */
public interface WaferlikeSwayingly {

    /**
     * The install info was picked (or replayed from storage).
     *
     * @param isSourceAllowed whether its install source passes the user-attribute source gate
     * @param installInfo     the install info applied
     */
    void ChogakFarish(boolean isSourceAllowed, InstallInfoBean installInfo);

    /**
     * The Google Play referrer gave a utm source (see ChogakFarish.getGpUtmSource).
     */
    void IleocaecumExamplar();

    /**
     * Attribution is ready (ChogakFarish.notifyListenersReady).
     */
    void WaferlikeSwayingly();
}
