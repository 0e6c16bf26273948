package com.drabeto.vpn.common.more.share;

/**
 * Receives the result of a background share job, on the thread that ran it.
 */
public interface ShareCallback<T> {

    void onResult(T result);
}
