package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import functions.NavOptionsFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Effect: navigates to the initial route if one other than "main" is given.
 */
class InitialRouteNavigator(
    private val initialRoute: String?,
    private val appNavController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Null, blank or "main" means stay on the start destination; any other route is navigated
        // to each time this effect runs.
        if (initialRoute != null && !initialRoute.isBlank() && initialRoute != "main") {
            appNavController.navigate(initialRoute, NavOptionsFactory(4))
        }
    }
}
