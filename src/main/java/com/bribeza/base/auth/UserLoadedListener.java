package com.bribeza.base.auth;

/**
 * Told when the signed-in user has been (re)loaded; read it again through
 * BaseAuthManager.INSTANCE.signedInUser().
 */
public interface UserLoadedListener {
    void onUserLoaded();
}
