package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.ScanCancelOrDetailLambda
import com.garretec.mobile.ui.person.PersonScreen

@Composable
fun AnimatedContentScope.PersonRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    val arguments = backStackEntry.arguments
    // A missing personId composes nothing.
    val personId = arguments?.getString("personId") ?: return

    // A non-numeric personId also returns early, so only integer ids reach PersonDetailContent.
    PersonScreen.PersonDetailContent(
        personId = personId.toIntOrNull() ?: return,
        onBack = PersonBackAction(navController),
        onItemSelected = ScanCancelOrDetailLambda(1, navController),
    )
}
