package TelraBex.PanedUpstrokes.TelraBex;

import android.content.Context;

/**
 * Early set-up of the base library for a module started by androidx.startup (the in-app purchase
 * module), which runs before Application.onCreate: it opens the key-value store that the module
 * keeps its state in.
 */
public final class QuadriplicatedLeanest_2 {

    private QuadriplicatedLeanest_2() {
    }

    public static void IncreateSubman(Context context) {
        TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish.QuadriplicatedLeanest_2.LobbingPentaptote(context);
    }
}
