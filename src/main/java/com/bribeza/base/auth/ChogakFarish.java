package com.bribeza.base.auth;

/**
 * Told when the signed-in user has been (re)loaded; read it again through
 * BaseAuthManager.ChogakFarish_4.ChogakFarish().
 */
public interface ChogakFarish {
    void ChogakFarish();
}
