/*
 * Builds the skip intro/outro settings page and the helpers that save its changes. Each control
 * first writes its value to SegmentPreferences and then to a local Compose state, so the page
 * redraws with the saved value. The local states are filled from the preferences only on first
 * composition. The on/off state turns the mode chips and the delay slider on or off, but the
 * switch itself always stays usable.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.segment.SegmentActionMode
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import kotlin.math.roundToInt
import org.koin.compose.koinInject

/** Stores the new auto-skip delay and shows it. */
fun onAutoSkipDelayChanged(prefs: SegmentPreferences, state: MutableState<Int>, delay: Int) {
    prefs.autoSkipDelaySec = delay
    // The shown value is read back from prefs rather than taken from delay, so it shows what the
    // preference holds after the write.
    state.value = prefs.autoSkipDelaySec
}

/** Stores what the player does at an outro and shows it. */
fun onOutroActionChanged(prefs: SegmentPreferences, state: MutableState<SegmentActionMode>, mode: SegmentActionMode) {
    prefs.outroMode = mode
    state.value = mode
}

/** Stores what the player does at an intro and shows it. */
fun onIntroActionChanged(prefs: SegmentPreferences, state: MutableState<SegmentActionMode>, mode: SegmentActionMode) {
    prefs.introMode = mode
    state.value = mode
}

/**
 * The skip intro/outro page (route "skip_segment_settings"): on/off, the action at an intro and at
 * an outro, and the countdown before an automatic skip. Each change is stored at once in
 * [SegmentPreferences], which the player reads.
 */
@Composable
fun SkipSegmentSettingsContent(onBack: () -> Unit, prefs: SegmentPreferences = koinInject()) {
    val colors = currentSettingsDesignColors()
    // remember has no keys, so changes made to prefs elsewhere while this page is shown do not
    // reach these states.
    val enabled = remember { mutableStateOf(prefs.enabled) }
    val introMode = remember { mutableStateOf(prefs.introMode) }
    val outroMode = remember { mutableStateOf(prefs.outroMode) }
    val delay = remember { mutableStateOf(prefs.autoSkipDelaySec) }
    // The slider's live thumb position. Dragging changes only this value; the preference is
    // written once the drag ends.
    val sliderValue = remember { mutableIntStateOf(delay.value) }
    SettingsBar(
        title = stringResource(R.string.settings_skip_segment_label),
        iconRes = R.drawable.ios_settings_skip_segment,
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
        summary = stringResource(R.string.settings_skip_segment_subtitle),
    ) {
        Text(stringResource(R.string.settings_skip_segment_general), color = colors.textSecondary)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.settings_skip_segment_enable), color = colors.textPrimary, modifier = Modifier.weight(1f))
            // Writes to prefs before updating the state, the same order the helper functions use.
            Switch(checked = enabled.value, onCheckedChange = {
                prefs.enabled = it
                enabled.value = it
            })
        }
        // When skipping is off, the chips are disabled but keep their saved selection.
        SegmentModeRow(stringResource(R.string.settings_skip_segment_intro_action), introMode.value, enabled.value) {
            onIntroActionChanged(prefs, introMode, it)
        }
        SegmentModeRow(stringResource(R.string.settings_skip_segment_outro_action), outroMode.value, enabled.value) {
            onOutroActionChanged(prefs, outroMode, it)
        }
        // The label reads sliderValue, so it follows the thumb while dragging. For example, a
        // thumb at 6.6 rounds to 7 and shows "7s".
        Text(
            stringResource(R.string.settings_skip_segment_autoskip_delay) + ": ${sliderValue.intValue}s",
            color = colors.textPrimary,
            modifier = Modifier.padding(top = 12.dp),
        )
        // The delay is 1 to 10 seconds, in whole seconds.
        Slider(
            value = sliderValue.intValue.toFloat(),
            onValueChange = { sliderValue.intValue = it.roundToInt() },
            onValueChangeFinished = { onAutoSkipDelayChanged(prefs, delay, sliderValue.intValue) },
            valueRange = 1f..10f,
            steps = 8,
            enabled = enabled.value,
        )
    }
}

/**
 * Shows a title and one FilterChip for each SegmentActionMode, in enum order. The chip equal to
 * selected is marked. A click calls onSelect, even on the chip that is already selected, and the
 * caller then saves the mode and updates the state.
 */
@Composable
private fun SegmentModeRow(title: String, selected: SegmentActionMode, enabled: Boolean, onSelect: (SegmentActionMode) -> Unit) {
    Text(title, color = currentSettingsDesignColors().textSecondary, modifier = Modifier.padding(top = 12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The when is an expression over the enum, so it must cover every mode. Adding a mode will
        // not compile until it gets a label here.
        SegmentActionMode.entries.forEach { mode ->
            val label = when (mode) {
                SegmentActionMode.ASK -> R.string.segment_action_ask_to_skip
                SegmentActionMode.AUTO_SKIP -> R.string.segment_action_skip
                SegmentActionMode.NOTHING -> R.string.segment_action_nothing
            }
            FilterChip(selected = mode == selected, onClick = { onSelect(mode) }, label = { Text(stringResource(label)) }, enabled = enabled)
        }
    }
}
