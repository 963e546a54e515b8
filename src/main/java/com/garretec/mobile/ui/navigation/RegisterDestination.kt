package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthScreen
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.files.DismissOrNavigateAction
import org.koin.compose.koinInject

/**
 * Unlike login, this destination has no sessionState, so its callbacks cannot change the session
 * flag directly.
 */
class RegisterDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        val authViewModel: AuthViewModel = koinInject()
        val navigator = navController
        // Both callbacks are keyed only on the navigator, so they stay the same object across
        // recompositions.
        AuthScreen(
            viewModel = authViewModel,
            onBack = remember(navigator) { RegisterBackAction(navigator) },
            onSuccess = remember(navigator) { DismissOrNavigateAction(1, navigator) }
        )
    }
}
