package app.sdk.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.sdk.ads.AdSdk;

/**
 * Starts the AdMob SDK once per process: after the library's init and again after the consent
 * question, whichever comes first.
 */
public final class AdMobStarter {

    private static AdMobStarter instance;

    private final Context context;
    private boolean started;
    private volatile boolean ready;

    private AdMobStarter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Holder of the single instance. */
    public static final class Holder {
        private Holder() {
        }

        public static synchronized AdMobStarter get(Context context) {
            if (instance == null) {
                instance = new AdMobStarter(context);
            }
            return instance;
        }
    }

    /**
     * Starts the AdMob SDK unless it was started before.
     *
     * @return true when this call started it
     */
    public synchronized boolean startOnce() {
        if (started) {
            return false;
        }
        started = true;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                ready = true;
                AdSdk.log("AdMob ready");
            }
        });
        return true;
    }

    /** @return true once the AdMob SDK reported it is ready */
    public boolean isReady() {
        return ready;
    }
}
