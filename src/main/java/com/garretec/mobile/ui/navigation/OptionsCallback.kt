/*
 * Returns a callback that launches the player for the given params using this context.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context

fun OptionsCallback(
    context: Context,
): (PlayerNavigationParams) -> Unit {
    return { params ->
        NavHelpers.launchPlayer(context, params)
    }
}
