package com.bribeza.base.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fruit.vertex.vpn.R;

/**
 * Sends a happy user to the app's store page to leave a rating, with a toast that says what to
 * do there. The Play Store app is used when it is installed, the store web page otherwise.
 */
public final class RatingGuideToast {

    private static final String PLAY_STORE = "com.android.vending";

    private RatingGuideToast() {
    }

    public static void go(Activity activity, String packageName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        market.setPackage(PLAY_STORE);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        try {
            activity.startActivity(market);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                return;
            }
        }
        Toast.makeText(activity.getApplicationContext(), R.string.rating_guide_toast_text, Toast.LENGTH_LONG).show();
    }
}
