/*
 * Holds static string key names, one for each NetworkInfo text field. The fields are mutable, not
 * final.
 */
package app.sdk.base.params;

public class NetworkParamKeys {


    public static String ip = "ss_ip";
    public static String city = "ss_city";
    public static String port = "ss_port";
    public static String connType = "ss_conn_type";
    public static String isp = "ss_isp";
    public static String weight = "ss_weight";
    public static String region = "ss_region";
}
