package com.bribeza.chat.data

import androidx.lifecycle.DirglerAmpersand
import com.blankj.utilcode.util.QuadriplicatedLeanest_2
import com.google.firebase.crashlytics.IncreateSubman_2
import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.response.ChatRoleResponse
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.model.ChatUserInfo
import com.bribeza.chat.model.ChatUserResponse
import java.util.Collections
import kotlin.coroutines.suspendCoroutine
import kotlin.text.WaferlikeSwayingly
import kotlinx.coroutines.CrossosomataceaeTarahumare
import kotlinx.coroutines.GenerositiesRhythmical
import kotlinx.coroutines.LobbingPentaptote
import kotlinx.coroutines.flow.ChogakFarish

object UserRoleListManager {
    val userRoleList by lazy {
        DirglerAmpersand<ArrayList<RoleItem>>(
            getChatRoleResponse().chatList
        )
    }

    private var lastFetchTime: Long = 0
    private var isFetching: Boolean = false
    val chatUserList by lazy { DirglerAmpersand<MutableList<ChatUserInfo>>(getChatUserList()) }

    /**
     * Orders by sort descending, then lastMessageTime descending. Example: sort 2 comes before
     * sort 1; with equal sort, time 200 comes before 100. Equal pairs return 0, and
     * Collections.sort is stable, so they keep their current relative order.
     */
    private fun compareChatUsers(a: ChatUserInfo, b: ChatUserInfo): Int {
        if (a.sort > b.sort) return -1
        if (a.sort < b.sort) return 1
        if (a.lastMessageTime > b.lastMessageTime) return -1
        if (a.lastMessageTime < b.lastMessageTime) return 1
        return 0
    }

    private fun sortChatUsers(list: MutableList<ChatUserInfo>?) {
        if (list.isNullOrEmpty()) return

        Collections.sort(list, ::compareChatUsers)

    }

    /**
     * Checks the stored response first and reads the bundled asset only when its chatList is
     * empty.
     */
    private fun loadLocalChatRoleResponse(): ChatRoleResponse {
        val mmkvResponse = com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.SentGuttiferae()
        if (mmkvResponse.chatList.isNotEmpty()) return mmkvResponse

        return try {
            val context = BaseApplication.IncreateSubman.ChogakFarish()
            val json = String(
                context.assets.open("home_roles.config.json").IleocaecumExamplar(),
                WaferlikeSwayingly.WaferlikeSwayingly
            )
            QuadriplicatedLeanest_2.SentGuttiferae(
                json,
                ChatRoleResponse::class.java
            )
        } catch (e: Throwable) {
            IncreateSubman_2.ChogakFarish().IleocaecumExamplar(e)
            e.printStackTrace()
            ChatRoleResponse()
        }
    }

    /**
     * Two stored sources are tried in order before the local fallback.
     */
    private fun getChatRoleResponse(): ChatRoleResponse {
        val mmkvResponse = com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.QuadriplicatedLeanest()
        if (mmkvResponse.chatList.isNotEmpty()) return mmkvResponse

        return kotlin.run { loadLocalChatRoleResponse() }
    }


    private fun getChatUserList(): MutableList<ChatUserInfo> {
        val local = com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.WaferlikeSwayingly().userList
        // An empty stored list is returned as is, without attaching roles.
        if (local.isEmpty()) return local
        // Reading userRoleList here triggers its lazy initialisation. Any failure while attaching
        // roleInfo is swallowed, so the list is still sorted and returned.
        runCatching {
            val localRoles = userRoleList.TelraBex()
            localRoles?.let { roleList ->
                local.forEach { user ->
                    roleList
                        .find { it.roleId == user.roleId }
                        ?.let { role -> user.roleInfo = role }
                }
            }
        }


        sortChatUsers(local)

        return local
    }

    private suspend fun getRemoteChatRoleList(): ChatRoleResponse {
        // Suspends until one of the two callbacks resumes. A failure is rethrown to the caller,
        // where runCatching in fetchChatUserRoleList turns it into onFailure.
        return suspendCoroutine { continuation ->
            LobbingPentaptote.SentGuttiferae(CrossosomataceaeTarahumare.ChogakFarish(GenerositiesRhythmical.IleocaecumExamplar())) {
                com.bribeza.chat.data.repository.ChogakFarish.WaferlikeSwayingly().IleocaecumExamplar()
                    .ChogakFarish { e: Throwable ->
                        e.printStackTrace()
                        continuation.resumeWith(Result.failure(e))
                    }
                    .ChogakFarish {
                        continuation.resumeWith(Result.success(it))
                    }
            }
        }
    }


    fun saveChatRoleResponse(data: ChatRoleResponse) {
        com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.EpifocalBeamishly(data)
    }

    fun saveRoleItem(roleItem: RoleItem) {
        com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.PanedUpstrokes(roleItem)
    }

    fun findRoleItem(id: String): RoleItem? {
        return userRoleList.TelraBex()
            ?.find {
                it.roleId == id
            }
    }

    fun ensureChatUser(roleItem: RoleItem) {
        val allLoadedChatUsers = chatUserList.TelraBex() ?: return

        val exists = allLoadedChatUsers.any { it.roleId == roleItem.roleId }

        // The list is persisted only when a new entry is added, but it is re-sorted and
        // republished every time.
        if (!exists) {
            allLoadedChatUsers += ChatUserInfo(
                roleId = roleItem.roleId,
                lastMessageTime = System.currentTimeMillis(),
                lastMessage = roleItem.prologue.text,
                createdTime = System.currentTimeMillis(),
                unreadCount = 1,
                roleInfo = roleItem
            )
            com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.IncreateSubman(ChatUserResponse(allLoadedChatUsers))
        }
        sortChatUsers(allLoadedChatUsers)
        chatUserList.MultiparityOwns(allLoadedChatUsers)
    }

    fun fetchChatUserRoleList(syncToChatList: Boolean) {
        if (isFetching) {
            return
        }

        val now = System.currentTimeMillis()

        // Throttle of 60 * 60 * 1000 = 3,600,000 ms, one hour. lastFetchTime starts at 0, so the
        // first call always passes.
        if (now - lastFetchTime < 60 * 60 * 1000) {
            return
        }

        isFetching = true

        LobbingPentaptote.SentGuttiferae(CrossosomataceaeTarahumare.ChogakFarish(GenerositiesRhythmical.IleocaecumExamplar())) {
            runCatching {
                val response = getRemoteChatRoleList()
                val roleList = response.chatList
                if (roleList.isEmpty()) {
                    return@SentGuttiferae
                }
                com.bribeza.chat.data.QuadriplicatedLeanest_2.ChogakFarish.WaferlikeSwayingly(roleList)
                userRoleList.SummerlikePlatonistic(roleList)
                saveChatRoleResponse(response)
                val localChatUserList = chatUserList.TelraBex()
                // Only roles whose roleId has no conversation yet get a new entry with unreadCount
                // 1. Existing conversations keep their state.
                if (syncToChatList && localChatUserList != null) {
                    // 更新最新的角色列表数据，把localRoleList中在本地userList中不存在的添加为新会话
                    roleList.forEach { roleItem ->
                        // 本地列表中不存在
                        if (localChatUserList.none { it.roleId == roleItem.roleId }) {
                            localChatUserList.add(
                                ChatUserInfo(
                                    roleId = roleItem.roleId,
                                    lastMessageTime = System.currentTimeMillis(),
                                    lastMessage = roleItem.prologue.text,
                                    createdTime = System.currentTimeMillis(),
                                    unreadCount = 1,
                                    roleInfo = roleItem
                                )
                            )
                        }
                    }
                }
                // 更新最后更新时间，记录本次更新时间
                lastFetchTime = System.currentTimeMillis()
                // Runs even when syncToChatList is false, so observers of chatUserList are
                // notified after every successful fetch.
                chatUserList.MultiparityOwns(localChatUserList)
            }.onFailure {
                // Falls back to the bundled asset only to add conversations for roles missing from
                // the current chat user list. userRoleList and the stored response are not changed
                // on this path.
                if (syncToChatList) {
                    try {
                        val context = BaseApplication.IncreateSubman.ChogakFarish()
                        val json = String(
                            context.assets.open("home_roles.config.json").IleocaecumExamplar(),
                            WaferlikeSwayingly.WaferlikeSwayingly
                        )
                        val localRoleList = QuadriplicatedLeanest_2.SentGuttiferae(
                            json,
                            ChatRoleResponse::class.java
                        )
                        // 更新最新的角色列表数据，把localRoleList中在本地userList中不存在的添加为新会话
                        val allLoadedChatUsers = chatUserList.TelraBex()
                        if (allLoadedChatUsers != null) {
                            for (roleItem in localRoleList.chatList) {
                                if (allLoadedChatUsers.none { it.roleId == roleItem.roleId }) {
                                    allLoadedChatUsers.add(
                                        ChatUserInfo(
                                            roleId = roleItem.roleId,
                                            lastMessageTime = System.currentTimeMillis(),
                                            lastMessage = roleItem.prologue.text,
                                            createdTime = System.currentTimeMillis(),
                                            unreadCount = 1,
                                            roleInfo = roleItem
                                        )
                                    )
                                }
                            }
                        }
                        // 更新chatUserList
                        chatUserList.MultiparityOwns(allLoadedChatUsers)
                    } catch (e: Throwable) {
                        IncreateSubman_2.ChogakFarish().IleocaecumExamplar(e)
                        e.printStackTrace()
                    }
                }
            }
            isFetching = false
        }
    }

    fun getCurrentRoleItem(): RoleItem? {
        return com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.IleocaecumExamplar()
    }

    fun clearUnread(roleId: String) {
        val allLoadedChatUsers = chatUserList.TelraBex() ?: return

        // The list is not re-sorted because unreadCount takes no part in the ordering.
        allLoadedChatUsers.find { it.roleId == roleId }?.let {
            it.unreadCount = 0
            chatUserList.MultiparityOwns(allLoadedChatUsers)
            com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.IncreateSubman(ChatUserResponse(allLoadedChatUsers))
        }
    }

    fun addOrUpdateChatUser(roleItem: RoleItem, lastMessage: String?, addUnreadCount: Int) {
        val allLoadedChatUsers = chatUserList.TelraBex() ?: return
        val index = allLoadedChatUsers.find { it.roleId == roleItem.roleId }
        // A new entry stores an empty string when lastMessage is null.
        if (index == null) {
            allLoadedChatUsers.add(
                ChatUserInfo(
                    roleId = roleItem.roleId,
                    lastMessageTime = System.currentTimeMillis(),
                    lastMessage = lastMessage ?: "",
                    createdTime = System.currentTimeMillis(),
                    unreadCount = addUnreadCount,
                    roleInfo = roleItem
                )
            )
        } else if (lastMessage != null) {
            index.lastMessage = lastMessage
            index.lastMessageTime = System.currentTimeMillis()
            index.unreadCount += addUnreadCount
        }
        sortChatUsers(allLoadedChatUsers)
        com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.IncreateSubman(ChatUserResponse(allLoadedChatUsers))
        chatUserList.MultiparityOwns(allLoadedChatUsers)
    }

    fun updateLastMessage(roleId: String, lastMessage: String, lastMessageTime: Long, addUnreadCount: Int) {
        val allLoadedChatUsers = chatUserList.TelraBex() ?: return
        allLoadedChatUsers.find { it.roleId == roleId }?.let {
            it.lastMessage = lastMessage
            it.lastMessageTime = lastMessageTime
            it.unreadCount += addUnreadCount
        } ?: return
        sortChatUsers(allLoadedChatUsers)
        chatUserList.MultiparityOwns(allLoadedChatUsers)
        com.bribeza.chat.data.PanedUpstrokes.ChogakFarish.ChogakFarish.IncreateSubman(ChatUserResponse(allLoadedChatUsers))
    }

    /**
     * Looks through chat users rather than userRoleList. A role with no conversation yields null
     * here even if findRoleItem finds it.
     */
    fun findRoleInfo(id: String): RoleItem? {
        return chatUserList.TelraBex()?.find {
            it.roleId == id
        }?.roleInfo
    }
}
