/*
 * Draws the badge style chooser and the rating region section. Each style becomes a tile in one
 * row, marked selected when it equals uiState.value.style. A click only asks the view model to
 * selectStyle, and the highlight follows whatever style uiState holds next. The region section
 * passes the same view model and state, plus the caller's already resolved regionLabel, to
 * RatingRegionSelector.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsChoiceTile
import com.garretec.mobile.ui.settings.design.SettingsGroupLabel
import com.garretec.mobile.ui.settings.design.SettingsNote
import preferences.MediaBadgeSettingsState
import preferences.MediaBadgeSettingsViewModel
import res.StateKey

/**
 * Compose content for the media-badge style + rating-region settings section.
 *
 * Renders two card groups backed by [MediaBadgeSettingsState]:
 * - **Badge Style** — select a global [MediaBadgeStyle] (only one is ever active).
 * - **Rating Region** — the rating region used for badges.
 */
@Composable
fun ColumnScope.MediaBadgeStyleContent(
    viewModel: MediaBadgeSettingsViewModel,
    uiState: MutableState<MediaBadgeSettingsState>,
    regionLabel: String,
) {
    // ── Badge Style ──────────────────────────────────────────────
    SettingsGroupLabel(text = stringResource(StateKey.media_badge_settings_style), isFirst = true)

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tiles follow the enum's declaration order and each takes weight 1f. With three entries,
        // each tile gets a third of the width left after two 8dp gaps.
        MediaBadgeStyle.entries.forEach { style ->
            val label = stringResource(styleTitleRes(style))
            // At most one tile is selected, since every entry is compared with the single stored
            // style.
            val selected = uiState.value.style == style
            // The tile content ignores both lambda arguments, so the preview depends only on the
            // style.
            SettingsChoiceTile(
                label = label,
                selected = selected,
                onClick = { viewModel.selectStyle(style) },
                modifier = Modifier.weight(1f),
            ) { _, _ ->
                MediaBadgeStylePreview(style = style)
            }
        }
    }

    SettingsNote(text = stringResource(StateKey.media_badge_settings_style_note))

    // ── Rating Region ────────────────────────────────────────────
    SettingsGroupLabel(text = stringResource(StateKey.media_badge_settings_rating_region))

    SettingsCard {
        RatingRegionSelector(
            viewModel = viewModel,
            uiState = uiState,
            regionLabel = regionLabel,
        )
    }

    SettingsNote(text = stringResource(StateKey.media_badge_settings_rating_region_note))
}
