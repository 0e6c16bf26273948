/*
 * Callback that receives a single int index through onIndex.
 */
package com.drabeto.vpn.drawer;

public interface IndexCallback {
    void onIndex(int index);
}
