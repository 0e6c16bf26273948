/*
 * Describes one ad source entry parsed by Gson: delays, weight, unit, name, id and cache type.
 * Only the cache type getter changes its value on read. The other getters return fields as parsed,
 * or 0 or null when the keys are absent.
 */
package app.sdk.base.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdPlatformConfig {


    @SerializedName("showDelayMin")
    private double showDelayMin = 0;

    @SerializedName("loadDelaySec")
    private int loadDelaySec = 0;

    @SerializedName("weight")
    private int weight = 0;

    @SerializedName("unit")
    private String unit = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("id")
    private int id = 0;

    /**
     * 100001 is both this field's default and the fallback in getPlatformCacheType. A missing key
     * and an explicit 0 therefore both yield 100001.
     */
    @SerializedName("platform_cache_type")
    private int platformCacheType = 100001;


    public int getPlatformCacheType() {
        // an unset (0) cache type falls back to the default type
        return platformCacheType == 0 ? 100001 : platformCacheType;
    }

    public double getShowDelayMin() {
        return showDelayMin;
    }

    public int getLoadDelaySec() {
        return loadDelaySec;
    }

    public int getWeight() {
        return weight;
    }

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
