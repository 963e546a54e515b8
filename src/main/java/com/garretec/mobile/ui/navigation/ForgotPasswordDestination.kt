/*
 * Shows the password reset screen with an AuthViewModel resolved from Koin and sends both its back
 * and success callbacks through a NavigateBackAction built on the controller, so finishing and
 * backing out run the same kind of action.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.auth.ResetPasswordScreen
import org.koin.compose.koinInject

class ForgotPasswordDestination(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // koinInject resolves the view model from the current Koin scope; whether it is shared
        // with the login and register routes depends on how AuthViewModel is declared in the Koin
        // module.
        val authViewModel: AuthViewModel = koinInject()
        val navigator = navController
        ResetPasswordScreen(
            viewModel = authViewModel,
            onBack = remember(navigator) { NavigateBackAction(navigator) },
            onSuccess = remember(navigator) { NavigateBackAction(navigator) }
        )
    }
}
