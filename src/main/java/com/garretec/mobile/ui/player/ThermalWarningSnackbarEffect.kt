package com.garretec.mobile.ui.player

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.State

/**
 * Shows the overheat snackbar while the thermal warning is active and
 * acknowledges it when the user taps the action.
 */
internal suspend fun ThermalWarningSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    deviceOverheatMsg: String,
    gotItLabel: String,
    viewModel: PlayerViewModel,
    thermalWarning: State<Boolean>,
) {
    // Returns at once while no warning is active.
    if (!thermalWarning.value) return
    // Suspends until the snackbar leaves the screen, through timeout, dismissal or its action.
    val result = snackbarHostState.showSnackbar(
        message = deviceOverheatMsg,
        actionLabel = gotItLabel,
        duration = SnackbarDuration.Long,
    )
    // Only an explicit tap acknowledges the warning; a timeout or dismissal leaves it active.
    if (result == SnackbarResult.ActionPerformed) {
        viewModel.acknowledgeThermalWarning()
    }
}
