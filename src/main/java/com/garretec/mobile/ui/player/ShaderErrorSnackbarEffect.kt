/*
 * Shows a short snackbar with the given message only when enhancement is unavailable because
 * shader compilation failed; any other reason shows nothing.
 */
package com.garretec.mobile.ui.player

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun ShaderErrorSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    shaderErrorMsg: String,
    enhancementUnavailableReason: State<PlayerErrorKind>,
) {
    when (enhancementUnavailableReason.value) {
        PlayerErrorKind.SHADER_COMPILE_FAILED -> {
            // showSnackbar suspends until the snackbar is dismissed, so this effect keeps running
            // until then.
            snackbarHostState.showSnackbar(
                message = shaderErrorMsg,
                duration = SnackbarDuration.Short,
            )
        }
        PlayerErrorKind.HDR_CONTENT -> { /* no-op */ }
        else -> { /* no-op */ }
    }
}
