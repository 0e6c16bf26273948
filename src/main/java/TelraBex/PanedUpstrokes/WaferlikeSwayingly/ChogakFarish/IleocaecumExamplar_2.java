package TelraBex.PanedUpstrokes.WaferlikeSwayingly.ChogakFarish;

/**
 * Keys of boolean switches in the key-value store (QuadriplicatedLeanest_2). Both default to
 * false when nothing is stored.
 */
public final class IleocaecumExamplar_2 {

    /** When true, install (attribution) info is no longer saved, reported, sent or replayed. */
    public static final String WaferlikeSwayingly = "sp_key_install_info_handling_off";

    /** When true, install info is no longer reported to analytics. */
    public static final String IleocaecumExamplar = "sp_key_install_info_report_off";

    private IleocaecumExamplar_2() {
    }
}
