package com.drabeto.vpn.core.analytics;

import android.content.Context;
import android.os.Bundle;

import com.github.shadowsocks.preference.MMKVStore;

/**
 * VPN 核心行为埋点工具类。
 * <p>
 * 集中管理连接相关事件上报。
 */
public class VpnEventTracker {

    /**
     * 上报 VPN 连接动作。
     *
     * @param category e_category 字段
     * @param isVip    标识 VIP 或普通用户群体
     * @param entrance e_entrance 字段
     */
    public static void trackConnectAction(Context context,
                                          String category,
                                          boolean isVip,
                                          String entrance) {
        // Only two label values exist: VIP when isVip is true, normal otherwise.
        final String label = isVip ? "VIP" : "normal";
        Bundle bundle = new Bundle();
        bundle.putString("e_entrance", entrance);
        bundle.putString("e_action", "connect");
        bundle.putString("e_category", category);
        bundle.putString("e_label", label);
        // This event takes category as passed in and adds e_entrance, which the success and fail
        // events do not set.
        AnalyticsReporter.logEvent(context, "e_vpn_core_action", bundle);
    }

    /**
     * 连接成功时：事件上报
     *
     * <p>
     * 规则：
     * - 模式：每个 group_id 的 smart / 单节点(single-server)
     * - 用户类型：VIP / 非 VIP
     *
     * <p>
     * 事件字段：
     * - e_action   = connect_success
     * - e_category = {group_id}_{模式后缀}
     * - e_label    = VIP / normal
     *
     * @param context 上下文
     * @param isVip   是否是 VIP 用户
     */
    public static void trackConnectSuccess(Context context, boolean isVip) {
        final String mode = MMKVStore.INSTANCE.getConnectMode();
        final String groupId = MMKVStore.INSTANCE.getProfile().getGroupId();
        final String action = "connect_success";
        final String label = isVip ? "VIP" : "normal";
        // Category comes from the stored mode, e.g. mode single-server with group id 12 gives
        // 12_single.
        String category = buildCategory(mode, groupId);
        Bundle bundle = new Bundle();
        bundle.putString("e_action", action);
        bundle.putString("e_category", category);
        bundle.putString("e_label", label);
        AnalyticsReporter.logEvent(context, "e_vpn_core_action", bundle);
    }

    /**
     * category 生成规则：group-smart 为 {groupId}_smart，single-server 为 {groupId}_single，其余为 smart
     */
    public static String buildCategory(String mode, String groupId) {
        // A null mode throws NullPointerException in the switch, while a null groupId is joined as
        // text, giving null_smart.
        switch (mode) {
            case "group-smart":
                return groupId + "_smart";
            case "single-server":
                return groupId + "_single";
            default:
                // Any other mode, including an empty one, leaves the group id out entirely.
                return "smart";
        }
    }

    /**
     * 上报连接失败
     */
    public static void trackConnectFail(Context context, boolean isVip) {
        final String mode = MMKVStore.INSTANCE.getConnectMode();
        final String groupId = MMKVStore.INSTANCE.getProfile().getGroupId();
        // Same event name and fields as trackConnectSuccess; only e_action tells them apart.
        final String action = "connect_fail";
        final String label = isVip ? "VIP" : "normal";
        String category = buildCategory(mode, groupId);
        Bundle bundle = new Bundle();
        bundle.putString("e_action", action);
        bundle.putString("e_category", category);
        bundle.putString("e_label", label);
        AnalyticsReporter.logEvent(context, "e_vpn_core_action", bundle);
    }
}
