package com.bribeza.chat.sensitive

/**
 * Where the sensitive-word dialog reports the user's answer: the confirm button calls
 * [callback] (set by whoever wants to act on it), then the dialog closes.
 */
class SensitiveCheckManager private constructor() {

    fun interface Callback {
        fun onConfirm()
    }

    var callback: Callback? = null

    companion object {
        val instance: SensitiveCheckManager by lazy { SensitiveCheckManager() }
    }
}
