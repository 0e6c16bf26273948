// Stand-in for the shadowsocks core library (com.github.shadowsocks), which can't run here. This file: one server
// profile (upstream database.Profile plus the fork's region fields), filled by Gson from the server list.
package com.github.shadowsocks.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Profile implements Parcelable, Comparable<Profile> {
    @SerializedName(value = "name", alternate = {"server_name"})
    private String name = "";
    @SerializedName(value = "host", alternate = {"ip", "server"})
    private String host = "";
    @SerializedName(value = "remote_port", alternate = {"remotePort", "port"})
    private int remotePort;
    @SerializedName(value = "password", alternate = {"pwd"})
    private String password = "";
    @SerializedName(value = "method", alternate = {"encrypt_method"})
    private String method = "";
    @SerializedName(value = "iso_code", alternate = {"isoCode"})
    private String isoCode = "";
    @SerializedName(value = "group_id", alternate = {"groupId"})
    private String groupId = "";
    @SerializedName(value = "city")
    private String city = "";
    @SerializedName(value = "isp")
    private String isp = "";
    @SerializedName(value = "weight")
    private int weight;
    @SerializedName(value = "vip", alternate = {"is_vip", "isVip"})
    private boolean vip;
    @SerializedName(value = "auto", alternate = {"is_auto", "isAuto"})
    private boolean auto;
    @SerializedName(value = "proxy_apps", alternate = {"proxyApps"})
    private boolean proxyApps;
    @SerializedName(value = "bypass")
    private boolean bypass;
    @SerializedName(value = "individual")
    private String individual = "";

    public Profile() {
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isVip() {
        return vip;
    }

    /** Whether the server takes part in automatic (smart) selection. */
    public boolean isAuto() {
        return auto;
    }

    /** Per-app proxy on or off for this connection. */
    public void setProxyApps(boolean proxyApps) {
        this.proxyApps = proxyApps;
    }

    /** With per-app proxy on: true makes the listed apps bypass the VPN, false sends only them through it. */
    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    /** The package names of the per-app list, one a line. */
    public void setIndividual(String individual) {
        this.individual = individual;
    }

    public boolean getProxyApps() {
        return proxyApps;
    }

    public boolean getBypass() {
        return bypass;
    }

    public String getIndividual() {
        return individual;
    }

    /** host:port, with brackets around an IPv6 host, as upstream formats it. */
    public String getFormattedAddress() {
        String h = host == null ? "" : host;
        return (h.contains(":") ? "[" + h + "]" : h) + ":" + remotePort;
    }

    /** Heavier servers first, then by name. */
    @Override
    public int compareTo(@NonNull Profile other) {
        int byWeight = Integer.compare(other.weight, weight);
        if (byWeight != 0) {
            return byWeight;
        }
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    /** Two profiles are the same server when name, host, port and credentials match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Profile)) {
            return false;
        }
        Profile p = (Profile) o;
        return remotePort == p.remotePort && Objects.equals(host, p.host) && Objects.equals(name, p.name)
                && Objects.equals(password, p.password) && Objects.equals(method, p.method);
    }

    @Override
    public int hashCode() {
        return Objects.hash(host, remotePort, name, password, method);
    }

    @NonNull
    @Override
    public String toString() {
        return name + " (" + getFormattedAddress() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(host);
        dest.writeInt(remotePort);
        dest.writeString(password);
        dest.writeString(method);
        dest.writeString(isoCode);
        dest.writeString(groupId);
        dest.writeString(city);
        dest.writeString(isp);
        dest.writeInt(weight);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(auto ? 1 : 0);
        dest.writeInt(proxyApps ? 1 : 0);
        dest.writeInt(bypass ? 1 : 0);
        dest.writeString(individual);
    }

    protected Profile(Parcel in) {
        name = in.readString();
        host = in.readString();
        remotePort = in.readInt();
        password = in.readString();
        method = in.readString();
        isoCode = in.readString();
        groupId = in.readString();
        city = in.readString();
        isp = in.readString();
        weight = in.readInt();
        vip = in.readInt() != 0;
        auto = in.readInt() != 0;
        proxyApps = in.readInt() != 0;
        bypass = in.readInt() != 0;
        individual = in.readString();
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
