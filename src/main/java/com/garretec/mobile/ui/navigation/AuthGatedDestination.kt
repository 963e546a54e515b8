/*
 * Renders the membership screen for the current destination, driven by the auth state of an
 * injected AuthViewModel. isLoggedIn is true only when the state is Authenticated and no re-login
 * is needed, while userId is taken from any Authenticated state, so a user id can be passed even
 * when isLoggedIn is false. A PendingPaymentEffect runs whenever the title or current route
 * changes. Each navigation callback is remembered against exactly the values it captures, so
 * MembershipScreen receives stable lambda instances.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.auth.AuthViewModel
import com.garretec.mobile.ui.membership.MembershipScreen
import org.koin.compose.koinInject

/**
 * Auth-gated destination: shows the membership dialog for the current auth state.
 */
fun AuthGatedDestination(
    navController: NavHostController,
    context: Context,
    currentEntry: State<NavBackStackEntry?>,
    stateHolder: MutableState<*>,
    title: MutableState<String?>,
    repository: TokenStore
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val authoritySource = koinInject<AuthViewModel>()
    val authState by authoritySource.authState.collectAsState()
    val needsRelogin by authoritySource.needsRelogin.collectAsState()

    LaunchedEffect(
        title.value,
        currentEntry.value?.destination?.route,
    ) {
        // The effect is invoked with the LaunchedEffect coroutine scope; a change in either key
        // cancels the running effect and starts a new one with the current values.
        PendingPaymentEffect(title, currentEntry, context).invoke(this)
    }
    val callback = authState is AuthViewModel.AuthState.Authenticated && !needsRelogin
    val authenticated =
        (authState as? AuthViewModel.AuthState.Authenticated)?.user?.id
    val onMyList =
        remember(navController) {
            // Keyed on navController so the same lambda instance is handed to MembershipScreen on
            // every recomposition until the controller changes.
            NavigateBackAction(navController)
        }
    val onWatchHistory =
        remember(navController) {
            { navController.navigate("membership_compare") }
        }
    val onSettings =
        remember(navController) {
            { navController.navigate("purchase_history") }
        }
    val onSourceDetail =
        remember(repository, context, navController) {
            // Keyed on all three captured values, so a new repository, context or controller
            // yields a fresh navigator instead of one holding stale references.
            PaymentWebViewNavigator(navController, repository, context)
        }
    val onReSourceDetail =
        remember(stateHolder, navController) {
            // Rebuilt when either the shared state holder or the controller changes, since the
            // action captures both.
            LoginRequestFromMembershipAction(navController, stateHolder)
        }
    val onDataOverwritten =
        remember(navController) {
            // The navigation controller is its only input, so it is the only key.
            NavigateToUserAgreementAction(navController)
        }
    val onAuth =
        remember(navController) {
            { navController.navigate("privacy_policy") }
        }
    MembershipScreen(
        isLoggedIn = callback,
        userId = authenticated,
        onBack = onMyList,
        onNavigateToCompare = onWatchHistory,
        onNavigateToPurchaseHistory = onSettings,
        onNavigateToPayment = onSourceDetail,
        onNavigateToLogin = onReSourceDetail,
        onNavigateToUserAgreement = onDataOverwritten,
        onNavigateToPrivacyPolicy = onAuth,
    )
}
