package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;

/**
 * Opens the target of a TelsaVio promotion.
 */
public final class TelsaVioLinks {

    private TelsaVioLinks() {
    }

    /**
     * @return the install-referrer tag of a tap: where it came from, the campaign and the layout
     */
    public static String referrerTag(String source, String cid, String size) {
        return "utm_source=telsavio"
                + "&utm_medium=" + Uri.encode(source == null ? "" : source)
                + "&utm_campaign=" + Uri.encode(cid == null ? "" : cid)
                + "&utm_content=" + Uri.encode(size == null ? "" : size);
    }

    /**
     * Opens the promotion's link, or its app's Play Store page with tag as the install referrer
     * (the Play Store app first, the web page when it is missing).
     */
    public static void open(Context context, TelsaVioSplashPushBean.TelsaVioPushBean pushBean, String tag) {
        if (context == null || pushBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(pushBean.getLinkUrl())) {
            open(context, Uri.parse(pushBean.getLinkUrl()));
            return;
        }
        if (TextUtils.isEmpty(pushBean.getPackageName())) {
            return;
        }
        String query = "id=" + Uri.encode(pushBean.getPackageName())
                + (TextUtils.isEmpty(tag) ? "" : "&referrer=" + Uri.encode(tag));
        try {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
            market.setPackage("com.android.vending");
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            open(context, Uri.parse("https://play.google.com/store/apps/details?" + query));
        }
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
