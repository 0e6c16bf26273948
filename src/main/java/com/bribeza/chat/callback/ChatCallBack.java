package com.bribeza.chat.callback;

/**
 * What the chat asks of the screen that opened it.
 */
public interface ChatCallBack {
    /** The chat needs the VPN: the host starts the connection (the chat cards call this when tapped while not connected). */
    void startService();

    /** The chat screen closed on its own (for example, no signed-in user). */
    default void onClose() {
    }
}
