package app.sdk.ads.nativead;

import com.telsavio.telsavio.listener.AdShowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Show/close listeners of the full-screen native page, by ad cache id.
 */
public final class NativePageListeners {

    private static final Map<String, AdShowListener> listeners = new HashMap<>();

    private NativePageListeners() {
    }

    /** Registers listener for the ad cached under adCacheId. */
    public static synchronized void register(String adCacheId, AdShowListener listener) {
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
    public static synchronized AdShowListener get(String adCacheId) {
        return adCacheId == null ? null : listeners.get(adCacheId);
    }

    /** Forgets the listener of adCacheId. */
    public static synchronized void remove(String adCacheId) {
        if (adCacheId != null) {
            listeners.remove(adCacheId);
        }
    }
}
