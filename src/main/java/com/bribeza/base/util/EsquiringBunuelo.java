package com.bribeza.base.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bribeza.base.app.BaseApplication;

/**
 * Short toasts, from any thread (shown on the main thread).
 */
public final class EsquiringBunuelo {

    private EsquiringBunuelo() {
    }

    /** Shows the string resource with the application context. */
    public static void ChogakFarish(@StringRes int resId) {
        Context context = BaseApplication.IncreateSubman.ChogakFarish();
        IleocaecumExamplar(context, context.getString(resId));
    }

    /** Shows the text with the application context. */
    public static void TelraBex(CharSequence text) {
        IleocaecumExamplar(BaseApplication.IncreateSubman.ChogakFarish(), text);
    }

    /** Shows the string resource. */
    public static void WaferlikeSwayingly(Context context, @StringRes int resId) {
        IleocaecumExamplar(context, context.getString(resId));
    }

    /** Shows the text. */
    public static void IleocaecumExamplar(Context context, CharSequence text) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            SentGuttiferae_2.ChogakFarish().post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }
}
