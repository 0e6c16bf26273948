package com.bribeza.chat.sdk

import com.bribeza.base.auth.BaseAuthManager

/** The chat's view of the app's user. */
object UserRepo {
    /** True while the app has a signed-in user; the chat sends nothing without one. */
    val loggedIn: Boolean
        get() = BaseAuthManager.signedInUser() != null
}
