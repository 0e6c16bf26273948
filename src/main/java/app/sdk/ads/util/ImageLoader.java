/*
 * Loads ad images into ImageViews with Glide in three ways: as is, with rounded corners, or with a
 * placeholder and a listener for the outcome. Each way first checks that a context and a view are
 * given and that an activity context is not finishing or destroyed.
 */
package app.sdk.ads.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads ad images into views with Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Loads url as is.
     */
    public static void load(Context context, ImageView imageView, String url) {
        if (!canLoad(context, imageView, url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads url with its corners rounded by radius pixels (0 or less: square corners).
     */
    public static void loadRounded(Context context, ImageView imageView, String url, int radius) {
        if (!canLoad(context, imageView, url)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (radius > 0) {
            request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
        }
        request.into(imageView);
    }

    /**
     * Loads url showing placeholder meanwhile and on failure; listener hears the outcome.
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholder,
                                      RequestListener<Drawable> listener) {
        // Unlike canLoad, the url is not checked here, so a null or empty url still goes to Glide
        // with the placeholder set.
        if (context == null || imageView == null || isGone(context)) {
            return;
        }
        // The same placeholder serves while loading and as the error image, so a failed load
        // leaves it on screen.
        Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .listener(listener)
                .into(imageView);
    }

    private static boolean canLoad(Context context, ImageView imageView, String url) {
        return context != null && imageView != null && !TextUtils.isEmpty(url) && !isGone(context);
    }

    /** Glide refuses a destroyed activity. */
    private static boolean isGone(Context context) {
        // Only an Activity context can be gone; an application or service context always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }
}
