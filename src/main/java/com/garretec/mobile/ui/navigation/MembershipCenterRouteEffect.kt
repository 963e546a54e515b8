package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class MembershipCenterRouteEffect(
    private val appNavController: NavHostController,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (appNavController.popBackStack("membership_center", false)) return
        appNavController.navigate("membership_center") {
            popUpTo("main") { inclusive = false }
            launchSingleTop = true
        }
    }
}
