/*
 * Passes the current picture-in-picture state to the view model's enter or exit handler.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.State

internal suspend fun PipModeEffect(
    viewModel: PlayerViewModel,
    isPipMode: State<Boolean>,
) {
    if (isPipMode.value) viewModel.onPipEntered() else viewModel.onPipExited()
}
