// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms.ads), which is not served here. Plain
// stand-in: every load succeeds at once (callbacks on the main looper), and a shown full-screen ad calls its
// show, impression, paid, reward and dismiss callbacks in that order. This file: a banner size, in dp (-1 full width, -2 automatic height).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** Full width, height chosen from the screen. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    public int getHeightInPixels(@NonNull Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.round(Math.max(resolvedHeight(m), 0) * m.density);
    }

    private int resolvedHeight(DisplayMetrics m) {
        if (height != AUTO_HEIGHT) {
            return height;
        }
        float heightDp = m.heightPixels / m.density;
        return heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @NonNull
    @Override
    public String toString() {
        return this == SMART_BANNER ? "smart_banner" : width + "x" + height + "_as";
    }
}
