package TelraBex.PanedUpstrokes.ChogakFarish.PanedUpstrokes;

import androidx.annotation.Nullable;

import TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish.QuadriplicatedLeanest_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The user's consent to the privacy policy, on which ads and analytics depend. The app has no
 * consent form: the home screen states that using the app means agreeing to the policy (with a
 * link to it), so starting the app records the consent. It is kept in the key-value store.
 */
public final class WaferlikeSwayingly {

    public static final WaferlikeSwayingly ChogakFarish_4 = new WaferlikeSwayingly();

    static final String KEY_CONSENT = "sp_key_privacy_consent_given";

    private WaferlikeSwayingly() {
    }

    /**
     * Gathers the consent (recording it when it is not stored yet) and tells onResult whether the
     * user has agreed.
     */
    public void TelraBex(@Nullable Function1<? super Boolean, Unit> onResult) {
        if (!QuadriplicatedLeanest_2.IleocaecumExamplar(KEY_CONSENT, false)) {
            QuadriplicatedLeanest_2.EsquiringBunuelo(KEY_CONSENT, Boolean.TRUE, true);
        }
        if (onResult != null) {
            onResult.invoke(ChogakFarish());
        }
    }

    /** Whether the consent has been given, so that ads may be requested. */
    public boolean ChogakFarish() {
        return QuadriplicatedLeanest_2.IleocaecumExamplar(KEY_CONSENT, false);
    }
}
