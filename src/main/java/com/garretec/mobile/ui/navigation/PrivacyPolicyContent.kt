/*
 * Shows the privacy policy in a WebViewPage, taking the title and URL from string resources, with
 * a back action that pops the back stack.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.membership.WebViewPage
import com.garretec.mobile.R

/** Privacy policy page opened from the settings. */
@Composable
fun PrivacyPolicyContent(
    context: Context,
    navController: NavHostController,
) {
    val title = context.getString(R.string.settings_privacy_policy)
    val url = context.getString(R.string.membership_privacy_policy_url)
    // Keyed on navController, so the same back callback is reused across recompositions.
    val onBack = remember(navController) { PopBackStackAction(navController) }
    WebViewPage(title = title, url = url, onBack = onBack)
}
