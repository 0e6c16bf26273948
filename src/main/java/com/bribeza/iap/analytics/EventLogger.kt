package com.bribeza.iap.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends one analytics event of the purchase module. A non-empty token is the attribution event
 * name the backend configured for this event; it travels with the event as "event_token".
 */
internal object EventLogger {

    fun logEvent(context: Context, name: String, params: Bundle, token: String) {
        try {
            val bundle = Bundle(params)
            if (token.isNotEmpty()) {
                bundle.putString("event_token", token)
            }
            FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
