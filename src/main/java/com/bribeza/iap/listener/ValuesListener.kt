package com.bribeza.iap.listener

/**
 * Receives values pushed by the purchase module (the purchase configuration, the VIP state).
 */
fun interface ValuesListener<T> {
    fun onValues(vararg values: T)
}
