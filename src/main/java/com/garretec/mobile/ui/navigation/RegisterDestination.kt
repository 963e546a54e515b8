/*
 * Shows the registration screen with an AuthViewModel from Koin, in the same way
 * ForgotPasswordDestination builds its reset screen.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthScreen
import com.garretec.mobile.ui.auth.AuthViewModel
import org.koin.compose.koinInject

/**
 * Reached through LoginDestination's navigate("register") call, which must match the route string
 * given in AppNavGraphBuilder.
 */
class RegisterDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Which AuthViewModel instance comes back, and how long it lives, is set by its Koin
        // declaration, not by this call.
        val authViewModel: AuthViewModel = koinInject()
        val navigator = navController
        // Both callbacks are keyed only on the navigator and go back to the page that opened
        // registration.
        AuthScreen(
            viewModel = authViewModel,
            onRegisterSuccess = remember(navigator) { NavigateBackAction(navigator) },
            onBack = remember(navigator) { NavigateBackAction(navigator) }
        )
    }
}
