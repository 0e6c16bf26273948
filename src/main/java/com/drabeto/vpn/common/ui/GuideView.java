package com.drabeto.vpn.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An overlay that points the user at a control the first time (a hint laid over the screen).
 * hide() fades it out and takes it off the screen for good.
 */
public class GuideView extends FrameLayout {

    private static final long FADE_MS = 200L;

    public GuideView(@NonNull Context context) {
        super(context);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fades the guide out and removes it from its parent. */
    public void hide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> {
            setVisibility(GONE);
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        }).start();
    }
}
