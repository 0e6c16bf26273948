package TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly;

import com.telsavio.telsavio.listener.IleocaecumExamplar_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Show/close listeners of the full-screen native page, by ad cache id.
 */
public final class SentGuttiferae_2 {

    private static final Map<String, IleocaecumExamplar_2> listeners = new HashMap<>();

    private SentGuttiferae_2() {
    }

    /** Registers listener for the ad cached under adCacheId. */
    public static synchronized void ChogakFarish(String adCacheId, IleocaecumExamplar_2 listener) {
        if (adCacheId == null) {
            return;
        }
        if (listener == null) {
            listeners.remove(adCacheId);
        } else {
            listeners.put(adCacheId, listener);
        }
    }

    /** @return the listener of adCacheId, or null */
    public static synchronized IleocaecumExamplar_2 SentGuttiferae(String adCacheId) {
        return adCacheId == null ? null : listeners.get(adCacheId);
    }

    /** Forgets the listener of adCacheId. */
    public static synchronized void IleocaecumExamplar(String adCacheId) {
        if (adCacheId != null) {
            listeners.remove(adCacheId);
        }
    }
}
