package com.bribeza.chat.data.guide

import com.bribeza.base.store.KvStore

/** One-time guides of the chat screen. */
object GuideManager {
    private const val KEY_AI_GUIDE_SHOWN = "chat_ai_guide_shown"

    /** True the first time it is asked only: the picture guide is shown once. */
    fun shouldShowAiGuide(): Boolean {
        if (KvStore.getBoolean(KEY_AI_GUIDE_SHOWN, false)) return false
        KvStore.put(KEY_AI_GUIDE_SHOWN, true)
        return true
    }
}
