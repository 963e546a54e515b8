package com.garretec.mobile.ui.navigation

import actions.NavActionHandler
import android.content.Context
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.membership.WebViewPage
import navhost.AppNavController
import app.resources.StringResources

internal class MembershipCompareScreen(
    private val navController: AppNavController,
    private val context: Context,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2, no input changed, and the composer may skip
        // the whole body.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Title and URL are re-read from string resources on every executed pass.
            val title = context.getString(StringResources.membership_compare_title)
            val url = context.getString(StringResources.membership_compare_url)
            val navController = this.navController
            val controllerChanged = composer.changedInstance(navController)
            var onBack = composer.rememberedValue()
            if (controllerChanged || onBack === Composer.Empty) {
                // The NavActionHandler of kind 1 is cached until navController changes.
                onBack = NavActionHandler(1, navController)
                composer.updateRememberedValue(onBack)
            }
            @Suppress("UNCHECKED_CAST")
            WebViewPage(title, url, true, onBack as Function0<Unit>, composer, 384, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
