package com.telsavio.telsavio.listener;

/**
 * Hears what became of one full-screen ad show. The three strings are ids the showing code chooses
 * (scene or cache id, platform or placement, detail); none of them is ever null.
 */
public interface AdShowListener {

    /** The ad could not be shown; the third string says why. */
    void onShowFailed(String adScene, String adPlacement, String error);

    /** The ad is on screen. */
    void onShown(String adScene, String adPlacement, String detail);

    /** The ad was closed; the third string says how. */
    void onClosed(String adScene, String adPlacement, String closeWay);

    /** The ad was tapped; where tells which part (1 image, 2 button, 0 the ad as a whole). */
    default void onClicked(String adScene, String adPlacement, String detail, int where) {
    }
}
