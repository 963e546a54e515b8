/*
 * Sets the player activity's closing transition to the platform fade-out animation, with no enter
 * animation.
 */
package com.garretec.mobile.ui.player;

public final class FadeOutTransitionHelper {
    public static void applyFadeOutTransition(MobileVideoPlayerActivity mobileVideoPlayerActivity) {
        mobileVideoPlayerActivity.overrideActivityTransition(1, 0, android.R.anim.fade_out);
    }
}
