// Stand-in for the AppsFlyer SDK (com.appsflyer), which is not served here: it accepts the calls and, on start,
// reports an organic install to the conversion listener (on the main looper). This file: the conversion listener.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
