/*
 * Picks the favorites content from the injected AuthViewModel's auth state: an authenticated user
 * gets the full FavoritesScreen, anyone else only the app bar with back and login actions. Every
 * callback is built from the NavHostController given at construction, and the login action also
 * receives the MutableState<Boolean> passed in alongside it.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.favorites.FavoritesViewModel
import com.garretec.mobile.ui.favorites.FavoritesScreen
import com.garretec.mobile.ui.favorites.FavoritesAppBar
import org.koin.compose.koinInject

class AuthenticatedFavoritesContent(
    private val navController: NavHostController,
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val authVm = koinInject<AuthViewModel>()
        val authState by authVm.authState.collectAsState()
        // Every auth state other than Authenticated takes the app-bar-only branch.
        val isAuthenticated = authState is AuthViewModel.AuthState.Authenticated
        if (isAuthenticated) {
            // FavoritesViewModel is resolved only inside the authenticated branch.
            val favVm = koinInject<FavoritesViewModel>()
            // Callbacks are remembered per navController, so recomposition passes the screens the
            // same instances.
            val backAction = remember(navController) { NavigateBackAction(navController) }
            val navigateToItem = remember(navController) { NavigateToTmdbDetail(navController) }
            FavoritesScreen(
                viewModel = favVm,
                onBack = backAction,
                onNavigateToItem = navigateToItem
            )
        } else {
            val backAction = remember(navController) { NavigateBackAction(navController) }
            // The login action is keyed on both the state and navController, so a new state object
            // rebuilds it.
            val loginAction = remember(state, navController) { LoginRequestFromFavoritesAction(navController, state) }
            FavoritesAppBar(
                onBack = backAction,
                onLogin = loginAction
            )
        }
    }
}
