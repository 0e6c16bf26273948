package com.bribeza.iap

import com.bribeza.iap.listener.IapPayListener

/**
 * Passes a billing failure of the subscription flow to the current pay listener, on the main
 * thread.
 */
internal object ListenerNotifier {

    fun notify(listener: IapPayListener, code: Int, msg: String?, productId: String) {
        runOnMain { listener.onSubsResult(code, msg, productId, false) }
    }

    fun notify(listener: IapPayListener, code: Int, msg: String?) {
        notify(listener, code, msg, "")
    }
}
