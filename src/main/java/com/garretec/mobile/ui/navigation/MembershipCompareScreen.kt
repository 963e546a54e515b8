package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.membership.WebViewPage
import app.resources.StringResources

internal class MembershipCompareScreen(
    private val navController: NavHostController,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Title and URL are re-read from string resources on every pass.
        val title = context.getString(StringResources.membership_compare_title)
        val url = context.getString(StringResources.membership_compare_url)
        val navController = this.navController
        // The back action is cached until navController changes.
        val onBack = remember(navController) { NavigateBackAction(navController) }
        WebViewPage(title, url, true, onBack)
    }
}
