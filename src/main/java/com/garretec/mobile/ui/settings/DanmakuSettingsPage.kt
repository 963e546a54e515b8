/*
 * Lays out the danmaku settings page as titled sections placed straight into a caller's Column:
 * source, appearance, danmaku types, display area and advanced options. All state is hoisted: the
 * caller owns settingsState and the flag and float states, and passes them down to the child
 * cards. The chips here read their selection from settingsState.value and report clicks only
 * through viewModel setters, so this function writes no state itself, and a chip's look changes
 * only once settingsState changes.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.Card
import com.garretec.mobile.ui.settings.design.SelectableOptionChip
import com.garretec.mobile.ui.settings.design.Title

/**
 * Declared on ColumnScope so it emits its titles, cards and rows as siblings in the caller's
 * Column rather than wrapping them in its own container.
 */
@Composable
fun ColumnScope.DanmakuSettingsPage(
    viewModel: DanmakuSettingsViewModel,
    settingsState: MutableState<DanmakuSettings>,
    firstSectionState: MutableState<Boolean>,
    sourceDialogState: MutableState<Boolean>,
    displayAreaState: MutableState<Float>,
    appearanceState: MutableState<Float>,
    advancedState: MutableState<Float>,
) {
    // The source title is the first item on the page, which is why it drops its top padding.
    Title(
        text = stringResource(R.string.danmaku_section_source),
        noTopPadding = true,
    )

    Card {
        // MutableState objects are passed by reference, so whatever this card writes to them is
        // seen by the caller that holds them.
        DanmakuApiUrlCard(
            settings = settingsState,
            firstSection = firstSectionState,
            sourceDialog = sourceDialogState,
        )
    }

    Title(
        text = stringResource(R.string.danmaku_section_appearance),
        subtitle = stringResource(R.string.settings_double_tap_reset),
    )

    Card {
        // The three hoisted float states are forwarded unchanged, matched to the card's parameter
        // names as written.
        DanmakuSettingsCard(
            viewModel = viewModel,
            settings = settingsState,
            appearance = displayAreaState,
            onLocalModeChanged = appearanceState,
            onVisibleAreaChanged = advancedState,
        )
    }

    Title(
        text = stringResource(R.string.danmaku_type_label),
        subtitle = stringResource(R.string.settings_multi_select),
    )

    // Each chip has weight 1f, so the three split the row width equally with 10 dp gaps. With
    // multiSelect each type toggles on its own: a click sends the negation of the current flag, so
    // when showTopDanmaku is true the click sends false. Any mix, including all off, can be
    // chosen.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        SelectableOptionChip(
            label = stringResource(R.string.danmaku_type_scroll),
            selected = settingsState.value.showScrollDanmaku,
            onClick = {
                viewModel.setShowScrollDanmaku(!settingsState.value.showScrollDanmaku)
            },
            modifier = Modifier.weight(1.0f),
            multiSelect = true,
            previewContent = { ScrollDanmakuPreview() },
        )
        SelectableOptionChip(
            label = stringResource(R.string.danmaku_type_top),
            selected = settingsState.value.showTopDanmaku,
            onClick = {
                viewModel.setShowTopDanmaku(!settingsState.value.showTopDanmaku)
            },
            modifier = Modifier.weight(1.0f),
            multiSelect = true,
            previewContent = { TopDanmakuPreview() },
        )
        SelectableOptionChip(
            label = stringResource(R.string.danmaku_type_bottom),
            selected = settingsState.value.showBottomDanmaku,
            onClick = {
                viewModel.setShowBottomDanmaku(!settingsState.value.showBottomDanmaku)
            },
            modifier = Modifier.weight(1.0f),
            multiSelect = true,
            previewContent = { BottomDanmakuPreview() },
        )
    }

    Title(
        text = stringResource(R.string.danmaku_display_area),
    )

    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // 显示区域选项组: area, label, preview height fraction
        val options = listOf(
            Triple(DanmakuDisplayArea.TOP_QUARTER, R.string.danmaku_area_short_quarter, 0.25f),
            Triple(DanmakuDisplayArea.TOP_THIRD, R.string.danmaku_area_short_third, 0.333f),
            Triple(DanmakuDisplayArea.TOP_HALF, R.string.danmaku_area_short_half, 0.5f),
            Triple(DanmakuDisplayArea.FULL_SCREEN, R.string.danmaku_area_short_full, 1.0f),
        )
        // A chip is selected only when displayArea equals its area, so at most one of the four is
        // marked. The height fraction goes only to the preview, for example 0.333f for TOP_THIRD.
        for ((area, labelResId, heightFraction) in options) {
            SelectableOptionChip(
                label = stringResource(labelResId),
                selected = settingsState.value.displayArea == area,
                onClick = {
                    viewModel.setDisplayArea(area)
                },
                modifier = Modifier.weight(1.0f),
                previewContent = { DisplayAreaPreview(heightFraction = heightFraction) },
            )
        }
    }

    Title(
        text = stringResource(R.string.danmaku_section_advanced),
    )

    // The advanced card gets the view model and the shared settings state.
    Card {
        DanmakuAvoidSubtitleContent(
            viewModel = viewModel,
            settings = settingsState,
        )
    }
}
