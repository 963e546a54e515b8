/*
 * Brings the membership center to the front, reusing an entry that is already on the stack when
 * there is one.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class MembershipCenterRouteEffect(
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // True means membership_center was found and everything above it was popped, so no second
        // copy is pushed.
        if (navController.popBackStack("membership_center", false)) return
        navController.navigate("membership_center") {
            // Otherwise everything above main is cleared, while main itself is kept.
            popUpTo("main") { inclusive = false }
            launchSingleTop = true
        }
    }
}
