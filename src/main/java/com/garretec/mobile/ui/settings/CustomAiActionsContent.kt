/*
 * Renders the bottom of the custom AI settings: an optional status line, a progress bar while an
 * operation runs, and a row with test and save buttons. The view model's status, isBusy, busyOp
 * and models decide what appears. testPending is the only state this code writes, and it does so
 * only through the test handler.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.settings.design.SettingsButton
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.ui.settings.design.SettingsLoadingButton
import com.garretec.mobile.R

@Composable
internal fun ColumnScope.CustomAiActions(
    state: CustomAiViewModel,
    colors: SettingsDesignColors,
    testPending: MutableState<Boolean>,
) {
    // Copying the status into a local keeps the null check below valid for every later use. When
    // the status is null, no status text is drawn.
    val status = state.status
    if (status != null) {
        // Saved, success and loaded statuses are drawn in the secondary text color. Any other
        // status id falls back to the primary text color.
        val isAccent = status in listOf(
            R.string.custom_ai_saved,
            R.string.custom_ai_success,
            R.string.custom_ai_loaded,
        )
        // Only the loaded message takes a format argument, the model count, so with 12 loaded
        // models the value 12 is passed in.
        val label = if (status == R.string.custom_ai_loaded) {
            state.models.size
                .let { stringResource(status, it) }
        } else {
            stringResource(status)
        }
        Text(
            text = label,
            color = if (isAccent) colors.textSecondary else colors.textPrimary,
            fontSize = 13.sp,
        )
    }

    if (state.isBusy) {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = colors.accent,
            trackColor = colors.line,
        )
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        SettingsButton(
            label = stringResource(R.string.custom_ai_test),
            // Marks the test pending, so the screen classifies its result once it settles.
            onClick = TestActionHandler(state, testPending),
            enabled = !state.isBusy,
        )

        // Both buttons are disabled while busy, but only a running save switches this button to
        // its loading form. During a test it is just disabled.
        SettingsLoadingButton(
            label = stringResource(R.string.custom_ai_save),
            onClick = { state.runOperation("save") },
            enabled = !state.isBusy,
            isLoading = state.busyOp == "save",
        )
    }
}
