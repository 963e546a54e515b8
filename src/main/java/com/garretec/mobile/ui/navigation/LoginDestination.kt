/*
 * Shows the login screen with an AuthViewModel from Koin and wires its five callbacks to
 * navigation. Success, skip and back go to action classes that get both the controller and the
 * shared sessionState, while register and forgot-password are plain navigate calls to routes
 * registered in AppNavGraphBuilder.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.auth.LoginContent
import org.koin.compose.koinInject

class LoginDestination(
    private val navController: NavHostController,
    private val sessionState: MutableState<Boolean>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        val authViewModel: AuthViewModel = koinInject()
        // The remember keys name these locals, so the callbacks keyed on session are rebuilt when
        // a different sessionState instance is passed in, and the others only when the controller
        // changes.
        val session = sessionState
        val navigator = navController
        LoginContent(
            viewModel = authViewModel,
            onLoginSuccess = remember(session, navigator) { LoginSucceededNavigation(navigator, session) },
            onNavigateToRegister = remember(navigator) { { navigator.navigate("register") } },
            onNavigateToForgotPassword = remember(navigator) { { navigator.navigate("forgot_password") } },
            onSkip = remember(session, navigator) { LoginSkippedNavigation(navigator, session) },
            onBack = remember(session, navigator) { LoginBackPressedNavigation(navigator, session) }
        )
    }
}
