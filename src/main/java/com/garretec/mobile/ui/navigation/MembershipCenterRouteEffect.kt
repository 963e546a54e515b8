package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class MembershipCenterRouteEffect(
    private val appNavController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (NavController.q(appNavController, "membership_center")) return
        appNavController.n("membership_center") {
            popUpTo("main") { inclusive = false }
            launchSingleTop = true
        }
    }
}
