package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Holds the label content of the up-next overlay's cancel button.
object ComponentLambdas {
    /**
     * Points to the same value as UpNextCancelButton, so every read returns one reference.
     */
    val upNextCancelContent: @Composable RowScope.() -> Unit = UpNextCancelButton
}
