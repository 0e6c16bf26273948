/*
 * Holds one server group as parsed by Gson from JSON keys and passed between Android components as
 * a Parcelable. The subset getters split the shared servers list into auto, VIP and normal
 * profiles, and each call sorts that list in place and stamps every Profile with this group's iso
 * code and group id. The preferred getters narrow a subset to servers with positive latency. The
 * integer mode drives the server key, the mode name and the VIP-only check.
 */
package com.drabeto.vpn.common.regions.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.github.shadowsocks.server.ServerManager;
import com.github.shadowsocks.database.Profile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerGroup implements Parcelable {
    @SerializedName("iso_code")
    public String isoCode;

    @SerializedName("group_id")
    public String groupId;

    @SerializedName("desc")
    public String desc;

    @SerializedName("normal_show_cnt")
    public int normalShowCnt;

    @SerializedName("vip_show_cnt")
    public int vipShowCnt;

    @SerializedName("servers")
    public ArrayList<Profile> servers;

    public static final Creator<ServerGroup> CREATOR = new Creator<ServerGroup>() {
        @Override
        public ServerGroup createFromParcel(Parcel in) {
            return new ServerGroup(in);
        }

        @Override
        public ServerGroup[] newArray(int size) {
            return new ServerGroup[size];
        }
    };

    /**
     * Sorts servers in place by Profile's natural order, tags every profile with this group's iso
     * code and group id, and returns a new list of those whose isAuto is true; a null servers list
     * yields an empty list.
     */
    @NonNull
    public List<Profile> getAutoServers() {
        List<Profile> autoProfiles = new ArrayList<>();

        if (servers == null) {

            return autoProfiles;
        }

        Collections.sort(servers);

        for (Profile server : servers) {
            server.setIsoCode(this.isoCode);
            server.setGroupId(this.groupId);
            if (server.isAuto()) {

                autoProfiles.add(server);
            }
        }

        return autoProfiles;
    }

    /**
     * Same pass as the auto getter but keeps isVip profiles; getNormalServers keeps the rest, so
     * the two together cover the whole list.
     */
    @NonNull
    public ArrayList<Profile> getVipServers() {

        ArrayList<Profile> vipProfiles = new ArrayList<>();
        if (servers == null) {

            return vipProfiles;
        }
        Collections.sort(servers);

        for (Profile server : servers) {

            server.setIsoCode(this.isoCode);
            server.setGroupId(this.groupId);
            if (server.isVip()) {

                vipProfiles.add(server);
            }
        }

        return vipProfiles;
    }

    @NonNull
    public ArrayList<Profile> getNormalServers() {

        ArrayList<Profile> normalProfiles = new ArrayList<>();
        if (servers == null) {

            return normalProfiles;
        }
        Collections.sort(servers);

        for (Profile server : servers) {

            server.setIsoCode(this.isoCode);
            server.setGroupId(this.groupId);
            if (!server.isVip()) {

                normalProfiles.add(server);
            }
        }
        return normalProfiles;
    }

    public ServerGroup() {

    }


    public int mode; // 0 is single_server   3 is top_group

    /**
     * Keeps VIP servers whose latency from ServerManager is above zero, so servers reporting zero
     * or less drop out. A single server is returned without any lookup. If none qualify, the full
     * VIP list is returned, so only an empty VIP list gives an empty result.
     */
    @NonNull
    public List<Profile> getPreferredVipServers() {

        List<Profile> profiles = getVipServers();

        if (profiles.size() == 1) {

            return profiles;
        }

        List<Profile> preferredProfiles = new ArrayList<>();

        for (Profile profile : profiles) {

            long tcping = ServerManager.getLatency(profile.getFormattedAddress());
            if (tcping > 0) {

                preferredProfiles.add(profile);
            }
        }

        // fallback
        if (preferredProfiles.size() > 0) {
            return preferredProfiles;
        } else {
            return profiles;
        }
    }

    /**
     * Mirrors the VIP version over the normal servers: with latencies 0, 80 and -1 only the server
     * at 80 is kept, and if all three were zero or below, all three would be returned.
     */
    @NonNull
    public List<Profile> getPreferredNormalServers() {

        List<Profile> profiles = getNormalServers();

        if (profiles.size() == 1) {

            return profiles;
        }

        List<Profile> preferredProfiles = new ArrayList<>();

        for (Profile profile : profiles) {

            long tcping = ServerManager.getLatency(profile.getFormattedAddress());
            if (tcping > 0) {

                preferredProfiles.add(profile);
            }
        }

        // fallback
        if (preferredProfiles.size() > 0) {
            return preferredProfiles;
        } else {
            return profiles;
        }
    }


    /**
     * Key built from the group id and mode
     */
    public String getServerKey(){
        // Only modes 0 and 1 include the group id, e.g. group id 12 gives 12_single or 12_smart;
        // every other mode shares the plain key smart.
        switch (mode){
            case 0:
                return groupId + "_single";
            case 1:
                return groupId + "_smart";
        }
        return "smart";
    }

    /**
     * @return 是否是VIP独享，仅全部VIP才算VIP独享
     */
    public boolean isVipOnly() {

        if (servers == null) {

            return false;
        }

        // In modes 1 and 2 every server must be VIP, so an empty list counts as VIP-only; mode 0
        // needs exactly one server and that one VIP, and other modes are never VIP-only.
        if (mode == 2 || mode == 1) {

            for (Profile profile : servers) {
                if (!profile.isVip()) {

                    return false;
                }
            }

            return true;
        } else if (mode == 0 && servers.size() == 1) {

            return servers.get(0).isVip();
        }

        return false;
    }

    private String responseSource;

    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
    }

    public String getResponseSource() {
        return responseSource;
    }
    /**
     * @return name of the group's mode
     */
    public String getModeName(){
        // Mode 2 and any value not listed fall through to all-smart.
        switch (mode){
            case 1:
                return "group-smart";
            case 3:
                return "top-group";
            case 4:
                return "video-smart";
            case 5:
                return "game-smart";
            case 0:
                return "single-server";
        }
        return "all-smart";
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isoCode);
        dest.writeString(this.groupId);
        dest.writeString(this.desc);
        dest.writeInt(this.normalShowCnt);
        dest.writeInt(this.vipShowCnt);
        // The Parcel constructor reads these eight fields back in exactly this order, so a field
        // added here must be read at the same position there.
        dest.writeTypedList(this.servers);
        dest.writeInt(this.mode);
        dest.writeString(this.responseSource);
    }

    protected ServerGroup(Parcel in) {
        this.isoCode = in.readString();
        this.groupId = in.readString();
        this.desc = in.readString();
        this.normalShowCnt = in.readInt();
        this.vipShowCnt = in.readInt();
        this.servers = in.createTypedArrayList(Profile.CREATOR);
        this.mode = in.readInt();
        this.responseSource = in.readString();
    }
}
