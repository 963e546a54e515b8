/*
 * Writes one info line with the spec, its two predicates, the configuration orientation and the
 * multi-window state.
 */
package com.garretec.mobile.ui.layout

import timber.log.Timber

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

internal suspend fun logWindowState(
    spec: GarretecLayoutSpec,
    configuration: Configuration,
    context: Context,
) {
    // If the context is not an Activity this is null, and the == true check then logs multiWindow
    // as false.
    val activity = context as? Activity
    Timber.i(
        "%s spec windowWidthDp=%.0f windowHeightDp=%.0f smallestWidthDp=%.0f " +
            "enabled=%s allowsFreeOrientation=%s isPadWindow=%s " +
            "orientation=%d multiWindow=%s",
        "[AdaptiveLayout]",
        spec.windowWidth.value,
        spec.windowHeight.value,
        spec.smallestWidth.value,
        spec.enabled,
        spec.allowsFreeOrientation(),
        spec.isPadWindow(spec.windowWidth),
        configuration.orientation,
        activity?.isInMultiWindowMode == true,
    )
}
