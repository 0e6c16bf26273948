package app.sdk.base.launch;

import androidx.annotation.Nullable;

import app.sdk.base.storage.KeyValueStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The user's consent to the privacy policy, on which ads and analytics depend. The app has no
 * consent form: the home screen states that using the app means agreeing to the policy (with a
 * link to it), so starting the app records the consent. It is kept in the key-value store.
 */
public final class PrivacyConsent {

    public static final PrivacyConsent INSTANCE = new PrivacyConsent();

    static final String KEY_CONSENT = "sp_key_privacy_consent_given";

    private PrivacyConsent() {
    }

    /**
     * Gathers the consent (recording it when it is not stored yet) and tells onResult whether the
     * user has agreed.
     */
    public void gather(@Nullable Function1<? super Boolean, Unit> onResult) {
        if (!KeyValueStore.getBoolean(KEY_CONSENT, false)) {
            KeyValueStore.put(KEY_CONSENT, Boolean.TRUE, true);
        }
        if (onResult != null) {
            onResult.invoke(hasConsent());
        }
    }

    /** Whether the consent has been given, so that ads may be requested. */
    public boolean hasConsent() {
        return KeyValueStore.getBoolean(KEY_CONSENT, false);
    }
}
