package app.sdk.base.startup;

import android.content.Context;
import app.sdk.base.storage.KeyValueStore;

/**
 * Early set-up of the base library for a module started by androidx.startup (the in-app purchase
 * module), which runs before Application.onCreate: it opens the key-value store that the module
 * keeps its state in.
 */
public final class EarlySetup {

    private EarlySetup() {
    }

    public static void init(Context context) {
        KeyValueStore.init(context);
    }
}
