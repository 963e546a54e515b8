/*
 * Renders the profile route as a settingsPane whose content is drawn by calling a MediaBadgeLayout
 * created with 1 and the controller.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.MediaBadgeLayout
import com.garretec.mobile.ui.layout.settingsPane

class ProfileDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        val navigator = navController
        // MediaBadgeLayout is created and invoked inside the content lambda, so a new instance is
        // made each time that lambda recomposes.
        settingsPane("profile") { MediaBadgeLayout(1, navigator)() }
    }
}
