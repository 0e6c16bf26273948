package TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.ChogakFarish;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;

/**
 * Starts the AdMob SDK once per process: after the library's init and again after the consent
 * question, whichever comes first.
 */
public final class QuadriplicatedLeanest_2 {

    private static QuadriplicatedLeanest_2 instance;

    private final Context context;
    private boolean started;
    private volatile boolean ready;

    private QuadriplicatedLeanest_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Holder of the single instance. */
    public static final class ChogakFarish {
        private ChogakFarish() {
        }

        public static synchronized QuadriplicatedLeanest_2 ChogakFarish(Context context) {
            if (instance == null) {
                instance = new QuadriplicatedLeanest_2(context);
            }
            return instance;
        }
    }

    /**
     * Starts the AdMob SDK unless it was started before.
     *
     * @return true when this call started it
     */
    public synchronized boolean IncreateSubman() {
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
