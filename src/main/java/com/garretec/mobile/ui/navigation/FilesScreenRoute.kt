package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.files.FilesScreen
import navhost.AppNavController

internal class FilesScreenRoute(
    private val onItemSelected: Function2<String, String, Unit>,
    private val onPathSelected: Function1<String, Unit>,
    private val onFileSelected: Function1<String, Unit>,
    private val onFolderSelected: Function1<String, Unit>,
    private val onSourceSelected: Function1<String, Unit>,
    private val navController: AppNavController,
    private val onPrimaryAction: Function0<Unit>,
    private val onSecondaryAction: Function0<Unit>,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        val navController = this.navController
        // The home callback is cached in the composition and rebuilt only on first composition or
        // when navController is a different instance.
        val controllerChanged = composer.changedInstance(navController)
        var onNavigateHome = composer.rememberedValue()
        // Composer.Empty marks an unfilled slot, so a new NavigateToHomeGraph is stored the first
        // time through.
        if (controllerChanged || onNavigateHome === Composer.Empty) {
            onNavigateHome = NavigateToHomeGraph(navController)
            composer.updateRememberedValue(onNavigateHome)
        }
        // The cast is needed because rememberedValue returns an untyped slot value.
        @Suppress("UNCHECKED_CAST")
        FilesScreen(
            onItemSelected, onPathSelected, onFileSelected, onFolderSelected, onSourceSelected,
            onNavigateHome as Function0<Unit>, onPrimaryAction, onSecondaryAction, null, composer, 0,
        )
    }
}
