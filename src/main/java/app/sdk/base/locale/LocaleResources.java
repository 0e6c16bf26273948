package app.sdk.base.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Resources in the current language. The application context keeps the configuration it was
 * created with, so after the user changes the device language its resources still answer in the
 * old one; these follow the current default locale.
 */
public final class LocaleResources {

    private LocaleResources() {
    }

    public static Resources get(Context context) {
        Resources res = context.getResources();
        Locale current = Locale.getDefault();
        Configuration config = res.getConfiguration();
        if (!config.getLocales().isEmpty() && current.equals(config.getLocales().get(0))) {
            return res;
        }
        Configuration localized = new Configuration(config);
        localized.setLocales(new LocaleList(current));
        return context.createConfigurationContext(localized).getResources();
    }
}
