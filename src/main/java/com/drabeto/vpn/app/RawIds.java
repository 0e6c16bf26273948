/*
 * Holds int resource ids for raw files. installcall and zz are passed to IapConfig.init by
 * AppInitializer.setupChannel, and they are blank finals assigned in the static block, so they are
 * read at run time rather than inlined.
 */
package com.drabeto.vpn.app;

/**
 * Resource ids of the app's raw files.
 */
public final class RawIds {

    public static final int base_zzxy = 2131689472;

    public static final int firebase_common_keep = 2131689473;

    public static final int installcall;

    public static final int keep = 2131689475;

    public static final int qr = 2131689476;

    public static final int zz;

    public static final int zz123 = 2131689479;

    public static final int zz_fb = 2131689480;

    static {
        installcall = 2131689474;
        zz = 2131689478;
    }
}
