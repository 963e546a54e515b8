/*
 * Static wrapper that asks a ComponentActivity to enter picture-in-picture mode with the given
 * PictureInPictureParams.
 */
package com.garretec.mobile.ui.player;

import android.app.PictureInPictureParams;

import androidx.activity.ComponentActivity;

public final class ComponentPictureInPictureHelper {
    public static void enterPictureInPicture(ComponentActivity componentActivity, PictureInPictureParams pictureInPictureParams) {
        // The boolean returned by the platform call is discarded here.
        componentActivity.enterPictureInPictureMode(pictureInPictureParams);
    }
}
