package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.components.DetailSlotLambda
import com.garretec.mobile.ui.layout.settingsPane
import kotlin.jvm.functions.Function4

/**
 * Destination body for the user agreement. It renders settingsPane under the "user_agreement" key,
 * with content holding this context and controller.
 */
class UserAgreementComposable(
    val viewModel: NavHostController,
    val context: Context
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(userAgreementEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: Composer, i: Int) {
        settingsPane(
            "user_agreement",
            0.0f,
            0L,
            i0.i_2.c(1527818302, DetailSlotLambda(1, context, viewModel), composer),
            composer,
            3078,
            6
        )
    }
}
