package TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler shared by the ad library and the app.
 */
public final class QuadriplicatedLeanest_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QuadriplicatedLeanest_2() {
    }

    public static Handler ChogakFarish() {
        return MAIN;
    }
}
