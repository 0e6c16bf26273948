package com.bribeza.base.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bribeza.base.app.BaseApplication;

/**
 * Short toasts, from any thread (shown on the main thread).
 */
public final class Toasts {

    private Toasts() {
    }

    /** Shows the string resource with the application context. */
    public static void show(@StringRes int resId) {
        Context context = BaseApplication.INSTANCE.getApplication();
        show(context, context.getString(resId));
    }

    /** Shows the text with the application context. */
    public static void show(CharSequence text) {
        show(BaseApplication.INSTANCE.getApplication(), text);
    }

    /** Shows the string resource. */
    public static void show(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    /** Shows the text. */
    public static void show(Context context, CharSequence text) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MainHandler.get().post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }
}
