/*
 * Holds four int constants in a final class; code uses them as fixed identifier values.
 */
package app.resources.ids;

public final class MiscResources {
    public static final int firebase_common_keep = 2131689473;
    public static final int installcall = 2131689474;
    public static final int keep = 2131689475;
    public static final int zz123 = 2131689479;
}
