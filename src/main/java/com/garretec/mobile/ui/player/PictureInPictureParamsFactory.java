/*
 * Creates a new, unconfigured PictureInPictureParams.Builder for callers to fill in and build.
 */
package com.garretec.mobile.ui.player;

import android.app.PictureInPictureParams;

public final class PictureInPictureParamsFactory {
    public static PictureInPictureParams.Builder newParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
