package com.bribeza.iap

import android.os.Handler
import android.os.Looper

/**
 * Billing and network callbacks arrive on worker threads; the pay listeners touch views, so their
 * calls are moved to the main thread (run at once when already there).
 */
internal fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
