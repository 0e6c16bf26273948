package com.bribeza.base.auth.bean.adlimit;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * User-attribute rules, read from the asset "user_attribute_config.json":
 * <pre>
 * {
 *   "allowedSources": ["google-play", ...],   // install sources that pass the source gate; empty = all
 *   "blockedSources": ["..."],                // install sources that may not be used
 *   "forbiddenRegions": ["XX", ...],          // ISO country codes where the service is refused
 *   "limitRegions": ["YY", ...],              // ISO country codes with limited service (no ads)
 *   "oldUserDays": 7,                         // an install older than this many days is an old user; 0 = never
 *   "adsRequireGpInstall": false              // when true, an app not installed by Google Play shows no ads
 * }
 * </pre>
 * Every field may be left out.
 */
public class UserAttributesConfig {

    @Nullable
    public List<String> allowedSources;
    @Nullable
    public List<String> blockedSources;
    @Nullable
    public List<String> forbiddenRegions;
    @Nullable
    public List<String> limitRegions;
    public int oldUserDays;
    public boolean adsRequireGpInstall;
}
