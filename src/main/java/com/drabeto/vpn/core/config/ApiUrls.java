/*
 * Builds the app's endpoint URLs once, in the static initializer, from two base hosts read from
 * HttpConfigManager. The business host serves only the business config endpoint, and the common
 * host serves every other endpoint. The two CDN addresses are fixed literals. getHosts returns the
 * base hosts and CDN addresses, for callers that need hosts rather than full endpoints.
 */
package com.drabeto.vpn.core.config;

import com.bribeza.networklibrary.initializer.core.HttpConfigManager;
import java.util.Arrays;
import java.util.List;

public class ApiUrls {
    public static String apiHost;
    public static String configHost;
    public static final String businessConfigUrl;
    public static String cdnUrl;
    public static String cloudfrontUrl;
    public static String oldUserConfigUrl;
    public static String newUserConfigUrl;
    public static String lowUserConfigUrl;
    public static String adConfigUrl;
    public static String wantUrl;
    public static String connectUserUrl;
    public static final String vipStatusUrl;
    public static final String banUtmUrl;
    public static final String utmSourceUrl;
    public static final String cloudConfigUrl;
    public static final String verifyPurchaseUrl;
    public static final String productsUrl;
    public static final String installReportUrl;

    static {
        // Every URL below is joined from the hosts once, when the class loads, so a later change
        // to the manager's hosts does not reach the final URL fields.
        HttpConfigManager initConfig = HttpConfigManager.INSTANCE;
        apiHost = initConfig.getCommonHostUrl();
        configHost = initConfig.getBusinessHostUrl();
        businessConfigUrl = configHost + "/api/app/business/config";
        cdnUrl = "http://static-cdn.example";
        cloudfrontUrl = "http://mirror-cdn.example";
        oldUserConfigUrl = apiHost + "/cfg/olduser";
        newUserConfigUrl = apiHost + "/cfg/newuser";
        lowUserConfigUrl = apiHost + "/cfg/lowuser";
        adConfigUrl = apiHost + "/cfg/ad";
        wantUrl = apiHost + "/want";
        connectUserUrl = apiHost + "/connect/user";
        vipStatusUrl = apiHost + "/vip/status";
        banUtmUrl = apiHost + "/chat/ban_utm";
        utmSourceUrl = apiHost + "/chat/utm_source";
        cloudConfigUrl = apiHost + "/cfg/app";
        verifyPurchaseUrl = apiHost + "/iap/verify";
        productsUrl = apiHost + "/iap/products";
        installReportUrl = apiHost + "/install/report";
    }

    public ApiUrls() {
    }

    /**
     * Returns a fixed-size list of the API host, config host, CDN address and mirror address, in
     * that order, read from the fields at call time.
     */
    public static List<String> getHosts() {
        return Arrays.asList(apiHost, configHost, cdnUrl, cloudfrontUrl);
    }
}
