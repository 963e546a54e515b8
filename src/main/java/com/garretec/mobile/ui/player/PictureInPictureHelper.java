/*
 * Static wrapper that puts MobileVideoPlayerActivity into picture-in-picture mode with the
 * supplied params; the boolean result is dropped.
 */
package com.garretec.mobile.ui.player;

import android.app.PictureInPictureParams;

public final class PictureInPictureHelper {
    public static void enterPictureInPicture(MobileVideoPlayerActivity mobileVideoPlayerActivity, PictureInPictureParams pictureInPictureParams) {
        mobileVideoPlayerActivity.enterPictureInPictureMode(pictureInPictureParams);
    }
}
