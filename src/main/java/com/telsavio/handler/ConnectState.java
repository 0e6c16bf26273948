/*
 * Holds process-wide VPN status in static fields: the current region, whether the connection
 * succeeded, and a region list with a fallback.
 */
package com.telsavio.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * vpn相关的状态信息
 */
public class ConnectState {

    /**
     * 当前VPN区域
     */
    private static String currentRegion = "";

    public static String getCurrentRegion() {
        return currentRegion;
    }

    public static void setCurrentRegion(String region) {
        ConnectState.currentRegion = region;
    }


    /**
     * connect连接成功
     */
    private static boolean connected = false;

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        ConnectState.connected = connected;
    }


    private static List<String> regions;

    /**
     * regions is never assigned here, so this returns a new four-entry list (US, UK, JP, CA) on
     * each call while it stays null or empty.
     */
    public static List<String> getRegions(){
        if(regions == null || regions.size() == 0){
            return new ArrayList<String>(){
                {
                    add("US");
                    add("UK");
                    add("JP");
                    add("CA");
                }
            };
        }
        return regions;
    }
}
