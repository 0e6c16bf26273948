package com.bribeza.chat.sdk

import android.os.Handler
import android.os.Looper
import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.networklibrary.http.librequest.LibRequest
import com.bribeza.networklibrary.http.librequest.ServerResult
import com.drabeto.vpn.vip.VipActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Settings of the chat: whether the chat is offered at all ([enabledChat]), whether roles may
 * draw pictures ([enabledGenerateImg]) and whether drawing is for VIP users only
 * ([vipEnabledGenerate]), as the backend's chat/config gives them, and how the chat opens the VIP
 * page ([vipCallBack], the app's VIP page unless the host sets another).
 *
 * Code that shows the chat listens here ([addListener]): each answer of chat/config is told to
 * the listeners as a result (carrying this config when it succeeded), on the main thread.
 */
class ChatSdkConfig private constructor() {

    /** Opens the VIP page. */
    fun interface VipCallBack {
        fun openVip()
    }

    var vipCallBack: VipCallBack? = VipCallBack {
        VipActivity.start(BaseApplication.appContext, "chat")
    }

    /** Set by the app at start; the backend's chat/config may turn it off. */
    var enabledChat: Boolean = true

    var enabledGenerateImg: Boolean = true
        private set

    var vipEnabledGenerate: Boolean = false
        private set

    private val listeners = CopyOnWriteArrayList<LibRequest.Callback<Any>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Volatile
    private var refreshing = false

    fun addListener(listener: LibRequest.Callback<Any>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: LibRequest.Callback<Any>) {
        listeners.remove(listener)
    }

    /** Asks the backend for the settings; one request at a time. A failed request keeps them. */
    fun refresh() {
        if (refreshing) return
        refreshing = true
        scope.launch {
            val result = ServerResult<Any>()
            try {
                val config = ChatRepository.getInstance().chatConfig()
                enabledChat = config.enabledChat
                enabledGenerateImg = config.enabledGenerateImg
                vipEnabledGenerate = config.vipEnabledGenerate
                result.setCode(0)
                result.setData(this@ChatSdkConfig)
            } catch (e: Exception) {
                result.setCode(-11)
                result.setMessage(e.message)
            } finally {
                refreshing = false
            }
            Handler(Looper.getMainLooper()).post {
                listeners.forEach { it.onResult(result) }
            }
        }
    }

    companion object {
        private val shared by lazy { ChatSdkConfig() }

        @JvmStatic
        fun getInstance(): ChatSdkConfig = shared
    }
}
