/*
 * Shows the user agreement as a web page inside a settings pane keyed "user_agreement". Route
 * arguments and the animation scope are not read.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.resources.StringResources
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.membership.WebViewPage

class UserAgreementComposable(
    val navController: NavHostController,
    val context: Context
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(userAgreementEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        settingsPane("user_agreement") {
            // Title and URL both come from string resources. The back action is rebuilt only when
            // the nav controller instance changes.
            val onBack = remember(navController) { PopBackOrSetStateAction(0, navController) }
            // Both strings are looked up through the context each time the pane content composes,
            // so they follow that context's current resources.
            WebViewPage(
                title = context.getString(StringResources.settings_user_agreement),
                url = context.getString(StringResources.membership_user_agreement_url),
                onBack = onBack
            )
        }
    }
}
