/*
 * Callback the adapter fires after a selection change has been saved.
 */
package com.drabeto.vpn.common.appproxy;

//代理应用发生改变之后的回调接口
public interface ProxyChangeListener {
    void onProxyChanged();
}
