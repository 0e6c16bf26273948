/*
 * Keeps one process-wide set of connection details in static fields, which set overwrites all at
 * once. The strings start empty and enabled starts false. set takes region before port, unlike the
 * field order, so callers must pass arguments in that order.
 */
package app.sdk.base.network;

public class NetworkInfo {

    public static String ip = "";
    public static String port = "";
    public static String region = "";
    public static String weight = "";
    public static String city = "";
    public static String isp = "";
    public static String connType = "";
    public static boolean enabled;

    public static void set(String ip, String region, String port, String weight, String city, String isp, String connType, boolean enabled) {
        NetworkInfo.ip = ip;
        NetworkInfo.port = port;
        NetworkInfo.region = region;
        NetworkInfo.weight = weight;
        NetworkInfo.city = city;
        NetworkInfo.isp = isp;
        NetworkInfo.connType = connType;
        NetworkInfo.enabled = enabled;
    }

}
