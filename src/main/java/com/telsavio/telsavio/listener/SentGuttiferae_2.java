package com.telsavio.telsavio.listener;

/**
 * A load listener that also hears when a load request goes out.
 */
public interface SentGuttiferae_2 extends ChogakFarish {

    /** A load request went out. */
    void IleocaecumExamplar();
}
