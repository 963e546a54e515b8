/*
 * Configures navigation options that pop the back stack up to the graph's start destination. It
 * reuses an existing top copy instead of stacking a duplicate and asks to restore saved state for
 * the target.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.garretec.mobile.ui.detail.components.NavActionLambda
import navhost.AppNavController

internal class NavigateOptionsBuilder(private val navController: AppNavController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo(this.navController.graph.startDestinationId, NavActionLambda(1))
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
