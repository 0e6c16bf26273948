/*
 * Fills a LiveData of suggestion messages from a bundled assets JSON first, then replaces it with
 * the set fetched from the repository flow on the IO dispatcher. isLoading stops overlapping calls
 * while a request is pending, and isSuggestLoaded stops every later call once an online result has
 * been posted.
 */
package com.bribeza.chat.data

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.repository.ChatRepository
import com.bribeza.chat.data.response.SuggestMessage
import com.bribeza.chat.data.response.SuggestMessageResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object ChatConfigManager : CoroutineScope by MainScope() {
    val suggestMessages = MutableLiveData<Map<String, SuggestMessage>>()

    var isSuggestLoaded = false
    var isLoading = false

    fun updateUserSuggestMessage() {
        if (isSuggestLoaded) return
        if (isLoading) return
        isLoading = true

        //从assets加载本地数据
        runCatching {
            // A missing asset or malformed JSON is swallowed by runCatching, so the online request
            // below still runs.
            val txt = String(BaseApplication.appContext.assets.open("suggest_message.json").use { it.readBytes() }, Charsets.UTF_8)
            suggestMessages.postValue(GsonUtils.fromJson(txt, SuggestMessageResponse::class.java).messages)
        }

        //加载在线配置
        CoroutineScope(Dispatchers.IO).launch {
            //获取最新的用户建议规则
            ChatRepository.getInstance().suggestMessageFlow().catch {
                // A failed request frees the next call to try again.
                isLoading = false
                it.printStackTrace()
            }.collect {
                // Only a successful emission sets isSuggestLoaded, so after a failure a later call
                // fetches again.
                isLoading = false
                isSuggestLoaded = true
                suggestMessages.postValue(it.messages)
            }
        }
    }
}
