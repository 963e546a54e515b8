/*
 * Adapts NavHelpers.launchPlayer into a callback that starts the player with the held context.
 */
package com.garretec.mobile.ui.navigation

class PlayerLaunchHandler(
    private val context: android.content.Context,
) : (PlayerNavigationParams) -> Unit {
    override fun invoke(params: PlayerNavigationParams) {
        NavHelpers.launchPlayer(context, params)
    }
}
