package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import kotlin.jvm.functions.Function4

/**
 * Destination body for the privacy policy. It renders settingsPane under the "privacy_policy" key,
 * with content holding this controller and context.
 */
class PrivacyPolicyComposable(
    val viewModel: NavHostController,
    val context: Context
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(privacyPolicyEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, i: Int) {
        val context = this.context
        val viewModel = this.viewModel
        settingsPane(
            "privacy_policy",
            0.0f,
            0L,
            i0.i_2.c(1449828031, PrivacyPolicyContent(viewModel, context), composer),
            composer,
            3078,
            6
        )
    }
}
