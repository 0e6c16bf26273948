/*
 * Keeps two observable lists in memory, the role catalogue and the chat-user list, seeded lazily
 * from ChatRoleStore or a bundled JSON asset, and refreshes the catalogue from ChatRepository at
 * most once an hour. Every mutator edits the list instance held by chatUserList in place, re-posts
 * that same instance so observers fire, and usually persists it through ChatRoleStore.
 * chatUserList's initializer reads userRoleList, so first touching chatUserList also builds the
 * catalogue. LiveData's value setter has to run on the main thread, which is why the network
 * refresh launches on Dispatchers.Main.
 */
package com.bribeza.chat.data

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.response.ChatRoleResponse
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.model.ChatUserInfo
import com.bribeza.chat.model.ChatUserResponse
import java.util.Collections
import kotlin.coroutines.suspendCoroutine
import com.bribeza.chat.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object UserRoleListManager {
    /**
     * Built on first access from the stored response, or from the asset if the store holds no
     * roles; never empty-checked here, so it can start as an empty list.
     */
    val userRoleList by lazy {
        MutableLiveData<ArrayList<RoleItem>>(
            getChatRoleResponse().chatList
        )
    }

    /**
     * Starts at 0, so the first fetch after process start always passes the one-hour throttle;
     * neither this nor isFetching is persisted.
     */
    private var lastFetchTime: Long = 0
    private var isFetching: Boolean = false
    val chatUserList by lazy { MutableLiveData<MutableList<ChatUserInfo>>(getChatUserList()) }

    /**
     * Orders higher sort first, then the newer lastMessageTime; e.g. sort 2 vs 1 gives -1 (a
     * first), and equal sort with times 500 vs 300 also puts a first.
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

        // Collections.sort is stable, so users tying on both keys keep their current relative
        // order.
        Collections.sort(list, ::compareChatUsers)

    }

    /**
     * Any failure reading or parsing the asset is reported to Crashlytics and turned into an empty
     * ChatRoleResponse, so callers never see an exception from here.
     */
    private fun loadLocalChatRoleResponse(): ChatRoleResponse {
        val mmkvResponse = ChatRoleStore.readRoleResponse()
        if (mmkvResponse.chatList.isNotEmpty()) return mmkvResponse

        return try {
            val context = BaseApplication.appContext
            val json = String(
                context.assets.open("home_roles.config.json").readBytes(),
                Charsets.UTF_8
            )
            GsonUtils.fromJson(
                json,
                ChatRoleResponse::class.java
            )
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ChatRoleResponse()
        }
    }

    /**
     * The stored response is tried before the local fallback.
     */
    private fun getChatRoleResponse(): ChatRoleResponse {
        val mmkvResponse = ChatRoleStore.readRoleResponse()
        if (mmkvResponse.chatList.isNotEmpty()) return mmkvResponse

        // When the store is empty it is read a second time inside loadLocalChatRoleResponse before
        // the asset is tried.
        return kotlin.run { loadLocalChatRoleResponse() }
    }


    private fun getChatUserList(): MutableList<ChatUserInfo> {
        val local = ChatRoleStore.readChatUsers().userList
        // An empty stored list is returned as-is, skipping the role lookup and sort.
        if (local.isEmpty()) return local
        // Attaches catalogue entries to stored users by roleId; users with no match keep whatever
        // roleInfo they had, and any error is swallowed so the list is still sorted and returned.
        runCatching {
            val localRoles = userRoleList.value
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
        // Bridges the flow into a suspend call: the caller resumes with the emitted response, or
        // the flow's error is rethrown from this function into the caller's runCatching.
        return suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.Main).launch {
                ChatRepository.getInstance().roleListFlow()
                    .catch { e: Throwable ->
                        e.printStackTrace()
                        continuation.resumeWith(Result.failure(e))
                    }
                    .collect {
                        continuation.resumeWith(Result.success(it))
                    }
            }
        }
    }


    fun saveChatRoleResponse(data: ChatRoleResponse) {
        ChatRoleStore.saveRoleResponse(data)
    }

    fun saveRoleItem(roleItem: RoleItem) {
        ChatRoleStore.saveCurrentRole(roleItem)
    }

    /**
     * Searches only the catalogue; findRoleInfo searches the chat-user list instead.
     */
    fun findRoleItem(id: String): RoleItem? {
        return userRoleList.value
            ?.find {
                it.roleId == id
            }
    }

    /**
     * Does nothing until chatUserList holds a list; a new role gets unreadCount 1 with its
     * prologue text as the last message, and the store is written only when an entry was added.
     */
    fun ensureChatUser(roleItem: RoleItem) {
        val allLoadedChatUsers = chatUserList.value ?: return

        val exists = allLoadedChatUsers.any { it.roleId == roleItem.roleId }

        if (!exists) {
            allLoadedChatUsers += ChatUserInfo(
                roleId = roleItem.roleId,
                lastMessageTime = System.currentTimeMillis(),
                lastMessage = roleItem.prologue.text,
                createdTime = System.currentTimeMillis(),
                unreadCount = 1,
                roleInfo = roleItem
            )
            ChatRoleStore.saveChatUsers(ChatUserResponse(allLoadedChatUsers))
        }
        sortChatUsers(allLoadedChatUsers)
        chatUserList.value = allLoadedChatUsers
    }

    fun fetchChatUserRoleList(syncToChatList: Boolean) {
        // Drops overlapping calls while a fetch is running; the flag is cleared at the end of the
        // launched coroutine.
        if (isFetching) {
            return
        }

        val now = System.currentTimeMillis()

        // 60 * 60 * 1000 = 3,600,000 ms, one hour since the last successful non-empty fetch;
        // failures and empty responses never set lastFetchTime, so the next call retries at once.
        if (now - lastFetchTime < 60 * 60 * 1000) {
            return
        }

        isFetching = true

        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                val response = getRemoteChatRoleList()
                val roleList = response.chatList
                // An empty remote list leaves both lists, the store and lastFetchTime untouched.
                if (roleList.isEmpty()) {
                    return@runCatching
                }
                // Images are preloaded before the new catalogue is published and saved.
                ImagePreloader.preloadRoles(roleList)
                userRoleList.value = roleList
                saveChatRoleResponse(response)
                val localChatUserList = chatUserList.value
                // Roles missing from the chat list are appended with unreadCount 1; the list is
                // neither sorted nor saved to the store on this path.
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
                // Re-posting the same instance is what notifies observers of the in-place
                // additions.
                chatUserList.value = localChatUserList
            }.onFailure {
                // With syncToChatList the bundled asset seeds missing chat entries instead;
                // without it a failed fetch changes nothing, and in both cases lastFetchTime stays
                // unchanged.
                if (syncToChatList) {
                    try {
                        val context = BaseApplication.appContext
                        val json = String(
                            context.assets.open("home_roles.config.json").readBytes(),
                            Charsets.UTF_8
                        )
                        val localRoleList = GsonUtils.fromJson(
                            json,
                            ChatRoleResponse::class.java
                        )
                        // 更新最新的角色列表数据，把localRoleList中在本地userList中不存在的添加为新会话
                        val allLoadedChatUsers = chatUserList.value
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
                        chatUserList.value = allLoadedChatUsers
                    } catch (e: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
            // Reached after success, an early empty return, or a handled failure, so the throttle
            // flag is always released.
            isFetching = false
        }
    }

    /**
     * Reads the store on every call; saveRoleItem is its writer.
     */
    fun getCurrentRoleItem(): RoleItem? {
        return ChatRoleStore.readCurrentRole()
    }

    /**
     * Only a known roleId triggers the re-post and save; unknown ids are ignored.
     */
    fun clearUnread(roleId: String) {
        val allLoadedChatUsers = chatUserList.value ?: return

        allLoadedChatUsers.find { it.roleId == roleId }?.let {
            it.unreadCount = 0
            chatUserList.value = allLoadedChatUsers
            ChatRoleStore.saveChatUsers(ChatUserResponse(allLoadedChatUsers))
        }
    }

    /**
     * The matched value is the entry itself, not a position.
     */
    fun addOrUpdateChatUser(roleItem: RoleItem, lastMessage: String?, addUnreadCount: Int) {
        val allLoadedChatUsers = chatUserList.value ?: return
        val index = allLoadedChatUsers.find { it.roleId == roleItem.roleId }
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
        ChatRoleStore.saveChatUsers(ChatUserResponse(allLoadedChatUsers))
        chatUserList.value = allLoadedChatUsers
    }

    /**
     * Unknown roleId returns before sorting or saving, since let returns Unit (non-null) only when
     * an entry was found.
     */
    fun updateLastMessage(roleId: String, lastMessage: String, lastMessageTime: Long, addUnreadCount: Int) {
        val allLoadedChatUsers = chatUserList.value ?: return
        allLoadedChatUsers.find { it.roleId == roleId }?.let {
            it.lastMessage = lastMessage
            it.lastMessageTime = lastMessageTime
            it.unreadCount += addUnreadCount
        } ?: return
        sortChatUsers(allLoadedChatUsers)
        chatUserList.value = allLoadedChatUsers
        ChatRoleStore.saveChatUsers(ChatUserResponse(allLoadedChatUsers))
    }

    /**
     * Returns the role stored on the chat entry, which may be null even when the entry exists.
     */
    fun findRoleInfo(id: String): RoleItem? {
        return chatUserList.value?.find {
            it.roleId == id
        }?.roleInfo
    }

    /** Remembers the role as the one the user talked to last (the home card shows it). */
    fun recordRecentRole(roleId: String) {
        (findRoleItem(roleId) ?: findRoleInfo(roleId))?.let { saveRoleItem(it) }
    }

    /** The role the chat screen switched to: kept in the chat list, its unread count cleared. */
    fun onRoleSwitched(roleItem: RoleItem) {
        // Must run before clearUnread so a newly added entry exists; e.g. a new role is added with
        // unreadCount 1 and then cleared to 0.
        ensureChatUser(roleItem)
        clearUnread(roleItem.roleId)
    }
}
