/*
 * Stores the two speed-dialog slot lambdas once, each forwarding its L4_2 argument to
 * contentBoxLambda or switchComposable.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.material3.L4_2
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.switchComposable

internal object SpeedDialogLambdas {

    internal val contentBox: @Composable (L4_2) -> Unit =
        @Composable { contentBoxLambda(it) }

    internal val switchContent: @Composable (L4_2) -> Unit =
        @Composable { switchComposable(it) }
}
