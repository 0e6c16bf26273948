package com.telsavio.telsavio.listener;

/**
 * A load listener that also hears when a load request goes out.
 */
public interface AdRequestListener extends AdLoadListener {

    /** A load request went out. */
    void onRequest();
}
