/*
 * Decides from the current route and the relogin flags whether to force the user to the login
 * screen. When AuthRouteChecker.isNonAuthRoute returns true for the route and flags, it logs,
 * shows a toast once per guard cycle and navigates to login. Otherwise, once relogin is no longer
 * needed, it resets both guard flags so that a later expiry can prompt again.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.auth.AuthRouteChecker
import functions.NavOptionsFactoryTwo
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/** Relogin guard side effect: sends the user to login or clears the guard. */
class ReloginGuardEffect(
    private val context: Context,
    private val appNavController: NavHostController,
    private val currentBackStackEntry: State<NavBackStackEntry?>,
    private val needsRelogin: State<Boolean>,
    private val reloginNavigationSuppressed: MutableState<Boolean>,
    private val reloginPromptShown: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing entry, destination or route becomes an empty string, so the checker always
        // receives a non-null route.
        val route = currentBackStackEntry.value
            ?.destination
            ?.route
            .orEmpty()
        if (AuthRouteChecker.isNonAuthRoute(
                route,
                needsRelogin.value,
                reloginNavigationSuppressed.value,
            )
        ) {
            Timber.w("[Auth][Navigation] Auto navigate to login from route=%s", route)
            // reloginPromptShown stops the toast from repeating each time the effect runs while
            // the guard is active; the navigation to login still happens on every run.
            if (!reloginPromptShown.value) {
                Toast.makeText(context, "登录状态已失效，请重新登录", Toast.LENGTH_LONG).show()
                reloginPromptShown.value = true
            }
            appNavController.navigate("login", NavOptionsFactoryTwo(2))
        } else if (!needsRelogin.value) {
            // The clear is logged only when one of the flags was actually set, so runs with
            // nothing to reset stay silent.
            if (reloginNavigationSuppressed.value || reloginPromptShown.value) {
                Timber.i(
                    "[Auth][Navigation] Clear relogin navigation guard route=%s",
                    route,
                )
            }
            reloginPromptShown.value = false
            reloginNavigationSuppressed.value = false
        }
    }
}
