package com.bribeza.networklibrary.common.util;

/**
 * Callback that receives one or more values, e.g. a config each time it is loaded.
 */
public interface ObjectsCallback<T> {
    @SuppressWarnings("unchecked")
    void onResult(T... objects);
}
