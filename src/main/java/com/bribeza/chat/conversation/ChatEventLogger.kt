/*
 * Sends app events to Firebase Analytics for the chat feature. Every public helper ends in
 * logEvent, which drops the event when the enabled flag is false. Most helpers send the shared
 * event name "e_qr_core_action" with an "e_action" parameter. The role-count and role-page helpers
 * also add an "e_category" parameter.
 */
package com.bribeza.chat.conversation

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object ChatEventLogger {

    /**
     * This is checked by logEvent on every call, and while it is false nothing reaches Firebase.
     */
    private var enabled = true

    private fun logWithCategory(context: Context, action: String, category: String) {
        val bundle = Bundle()
        bundle.putString("e_action", action)
        bundle.putString("e_category", category)
        logEvent(context, "e_qr_core_action", bundle)
    }

    private fun logAction(context: Context, action: String) {
        val bundle = Bundle()
        bundle.putString("e_action", action)
        logEvent(context, "e_qr_core_action", bundle)
    }

    /**
     * This is public so callers can send their own event names. It looks up the analytics instance
     * on each call, and the bundle may be null for events that have no parameters.
     */
    fun logEvent(context: Context, eventName: String, bundle: Bundle?) {
        if (enabled) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }

    /**
     * The role id goes in as the category, so chat counts can be split per role under one action.
     */
    fun logChatCount(context: Context, roleId:String) {
        logWithCategory(context, "chat_count",roleId)
    }

    fun logShowLimitCountDialog(context: Context) {
        logAction(context, "show_limit_count_dialog")
    }

    fun logShowLimitContentDialog(context: Context) {
        logAction(context, "show_limit_content_dialog")
    }

    fun logClickInspirationBtn(context: Context) {
        logAction(context, "click_inspiration_btn")
    }

    fun logTxt2imgSuccess(context: Context) {
        logAction(context, "txt2img_success")
    }

    fun logShowGenerateImg(context: Context) {
        logAction(context, "show_generate_img")
    }

    fun logDownloadImg(context: Context) {
        logAction(context, "download_img")
    }

    fun logClickText2img(context: Context) {
        logAction(context, "click_text2img")
    }

    fun logChatFeatureAvailable(context: Context) {
        logAction(context, "chat_feature_available")
    }

    fun logWatchAdNoAds(context: Context) {
        logAction(context, "watch_ad_no_ads")
    }

    fun logShowRolePage(context: Context, category: String) {
        logWithCategory(context, "show_role_page", category)
    }
}
