package app.sdk.base.launch;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bribeza.base.app.BaseApplication;
import com.bribeza.base.util.NetworkUtil;

import app.sdk.base.storage.KeyValueStore;

/**
 * The app's launch state, shared by the start-up code (the consent starter extends it): how many
 * times the app has been opened and whether this is the first run.
 * <p>
 * The application records each start of its main process through recordLaunch (BaseApplication
 * does it); the count is kept in the key-value store.
 */
public class LaunchState {

    static final String KEY_OPEN_COUNT = "sp_key_app_open_count";

    /** Number of times the app has been opened, this launch included (0 before it is recorded). */
    public static int openCount;

    protected LaunchState() {
    }

    /**
     * Counts this launch when context belongs to the app's main process; other processes (the
     * VPN service) leave the count alone. Only the first call per process counts.
     */
    public static synchronized void recordLaunch(Context context) {
        if (openCount > 0 || !isMainProcess(context)) {
            return;
        }
        KeyValueStore.init(context);
        int count = KeyValueStore.getInt(KEY_OPEN_COUNT, 0) + 1;
        KeyValueStore.put(KEY_OPEN_COUNT, count, true);
        openCount = count;
    }

    /** First run: this is the app's first launch since it was installed (or its data cleared). */
    public static boolean isFirstRun() {
        return openCount <= 1;
    }

    /**
     * Whether to use the configuration bundled with the app instead of the cached or remote one:
     * on the first run while the device is offline, when nothing has been fetched yet and
     * nothing can be.
     */
    public static boolean useBundledConfig() {
        if (!isFirstRun()) {
            return false;
        }
        try {
            return !NetworkUtil.isOnline(BaseApplication.INSTANCE.getApplication());
        } catch (IllegalStateException notAttached) {
            return false;
        }
    }

    private static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String process = Application.getProcessName();
            return process == null || process.equals(context.getPackageName());
        }
        return true;
    }
}
