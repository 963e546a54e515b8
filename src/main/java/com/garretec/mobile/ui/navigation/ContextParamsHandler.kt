/*
 * Launches the player through NavHelpers with the held Context, once per call with the given
 * params.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context

class ContextParamsHandler(
    private val context: Context,
) : (PlayerNavigationParams) -> Unit {
    override fun invoke(params: PlayerNavigationParams) {
        NavHelpers.launchPlayer(context, params)
    }
}
