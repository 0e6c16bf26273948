package com.bribeza.base.auth

import app.sdk.base.storage.KeyValueStore
import com.bribeza.base.auth.bean.User
import java.util.UUID

/**
 * Keeps the signed-in user. The app registers its manager once at start
 * (`BaseAuthManager.INSTANCE.register(UserAuthManager.getInstance())`); code then
 * reads the user through `BaseAuthManager.INSTANCE.signedInUser()`.
 *
 * There is no sign-in screen: signing in gives this installation an id that stays the same for
 * as long as the app's data is kept, and a fresh session token on every sign-in. The user is
 * kept in the key-value store so that it survives restarts.
 */
abstract class BaseAuthManager {

    @Volatile
    private var user: User? = null
    private val onceListeners = ArrayList<UserLoadedListener>()

    /** Loads the stored user; signs in when there is none. */
    fun init() {
        val stored = KeyValueStore.getObject(KEY_USER, null, User::class.java)
        if (stored?.uid.isNullOrEmpty()) {
            signInAgain()
        } else {
            user = stored
        }
    }

    /** The current user, or null when signed out. */
    fun currentUser(): User? = user

    /** Signs in again: a new session for this installation's id. Listeners are told afterwards. */
    fun signInAgain() {
        setUser(User(installationId(), UUID.randomUUID().toString(), System.currentTimeMillis()))
    }

    /** Replaces the user (null signs out), stores it and tells the waiting listeners. */
    fun setUser(newUser: User?) {
        user = newUser
        KeyValueStore.put(KEY_USER, newUser, true)
        if (newUser != null) {
            val toNotify: List<UserLoadedListener>
            synchronized(onceListeners) {
                toNotify = ArrayList(onceListeners)
                onceListeners.clear()
            }
            toNotify.forEach { it.onUserLoaded() }
        }
    }

    /** Adds a listener told once, the next time a user is loaded. */
    fun addUserLoadedListener(listener: UserLoadedListener) {
        synchronized(onceListeners) {
            if (!onceListeners.contains(listener)) {
                onceListeners.add(listener)
            }
        }
    }

    /**
     * Called with the server's code when a request fails because of the session: the session is
     * dropped and a new one is started. Subclasses may add a message for the user.
     */
    open fun onSessionInvalid(ret: Int) {
        setUser(null)
        signInAgain()
    }

    private fun installationId(): String {
        var id = KeyValueStore.getString(KEY_UID, "")
        if (id.isNullOrEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).uppercase()
            KeyValueStore.put(KEY_UID, id, true)
        }
        return id
    }

    companion object Companion {

        private const val KEY_USER = "sp_key_auth_user"
        private const val KEY_UID = "sp_key_auth_uid"

        /** Java access to this companion: `BaseAuthManager.INSTANCE`. */
        @JvmField
        val INSTANCE: Companion = this

        @Volatile
        private var manager: BaseAuthManager? = null

        /** Registers the app's manager. */
        fun register(authManager: BaseAuthManager) {
            manager = authManager
        }

        /** The registered manager; throws when none has been registered. */
        fun get(): BaseAuthManager =
            manager ?: throw IllegalStateException("no BaseAuthManager registered")

        /** The signed-in user, or null when there is none (or no manager yet). */
        fun signedInUser(): User? = manager?.currentUser()
    }
}
