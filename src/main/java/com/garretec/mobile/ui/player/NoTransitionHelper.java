/*
 * Removes the player activity's opening transition by setting both the enter and exit animations
 * to 0.
 */
package com.garretec.mobile.ui.player;

public final class NoTransitionHelper {
    public static void disableActivityTransition(MobileVideoPlayerActivity mobileVideoPlayerActivity) {
        mobileVideoPlayerActivity.overrideActivityTransition(0, 0, 0);
    }
}
