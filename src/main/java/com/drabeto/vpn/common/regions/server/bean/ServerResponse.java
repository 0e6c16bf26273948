/*
 * Gson target for the server list response: the groups plus string lists under special language,
 * region and MCC keys.
 */
package com.drabeto.vpn.common.regions.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerResponse {
    @SerializedName("server_list")
    public List<ServerGroup> serverGroups;

    @SerializedName("special_language")
    public List<String> specialLanguage;

    @SerializedName("special_lang")
    public List<String> specialLang;

    @SerializedName("special_region")
    public List<String> specialRegion;

    @SerializedName("special_mcc")
    public List<String> specialMcc;
    private String responseSource;

    /**
     * Copies the source onto every group too, so serverGroups must already be filled, for example
     * by Gson, before this is called.
     */
    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
        for (ServerGroup serverGroup : serverGroups) {
            serverGroup.setResponseSource(responseSource);
        }
    }
}
