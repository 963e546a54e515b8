package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.discover.mdblist.MdbListDetailScreen
import navhost.AppNavController

/**
 * Each rememberedValue call reads the next slot, so the back callback must come before the item
 * callback.
 */
internal class MdbListDetailRoute(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val navController = this.navController
        val backChanged = composer.changedInstance(navController)
        var onBack = composer.rememberedValue()
        if (backChanged || onBack === Composer.Empty) {
            onBack = MdbListBackAction(navController)
            composer.updateRememberedValue(onBack)
        }
        // Both callbacks depend only on navController, so a new controller rebuilds both of them.
        val itemChanged = composer.changedInstance(navController)
        var onItem = composer.rememberedValue()
        if (itemChanged || onItem === Composer.Empty) {
            // NavRouteCallback kind 0 serves as the item handler.
            onItem = NavRouteCallback(0, navController)
            composer.updateRememberedValue(onItem)
        }
        @Suppress("UNCHECKED_CAST")
        MdbListDetailScreen(onBack as Function0<Unit>, onItem as Function1<String, Unit>, null, composer, 0, 4)
    }
}
