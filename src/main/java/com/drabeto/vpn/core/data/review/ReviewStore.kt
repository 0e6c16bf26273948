package com.drabeto.vpn.core.data.review

import android.content.Context

/**
 * Remembers the outcome of the in-app review flow: 1 when the flow completed, 0 when it failed.
 */
object ReviewStore {
    private const val PREFS_NAME = "review_store"
    private const val KEY_REVIEW_STATE = "key_review_state"

    fun saveReviewState(context: Context, state: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_REVIEW_STATE, state)
            .apply()
    }
}
