package app.sdk.base.storage;

/**
 * Keys of boolean switches in the key-value store (KeyValueStore). Both default to
 * false when nothing is stored.
 */
public final class SwitchKeys {

    /** When true, install (attribution) info is no longer saved, reported, sent or replayed. */
    public static final String INSTALL_INFO_HANDLING_OFF = "sp_key_install_info_handling_off";

    /** When true, install info is no longer reported to analytics. */
    public static final String INSTALL_INFO_REPORT_OFF = "sp_key_install_info_report_off";

    private SwitchKeys() {
    }
}
