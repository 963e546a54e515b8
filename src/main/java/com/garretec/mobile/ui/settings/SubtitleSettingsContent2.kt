/*
 * Lays out the subtitle settings screen: a row of preset cards, then cards for size, colour and
 * background style, with notes between them. It reads the current appearance once per composition
 * and derives the highlighted preset from it. Clicks and edits go through viewModel, while the
 * preview and playerRef states are handed on to the size card only.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents.ArtCard
import com.garretec.mobile.ui.settings.design.SettingsNote
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsComponents.TitleWithSubtitle
import com.garretec.mobile.R

@Composable
internal fun ColumnScope.SubtitleSettingsContent(
    viewModel: SubtitlePrefsStore,
    appearance: State<SubtitleAppearanceSettings>,
    preview: MutableState<Float?>,
    playerRef: MutableState<Float?>,
) {
    // Reading appearance.value during composition makes this content recompose when the appearance
    // changes, so the highlight follows it.
    val currentAppearance = appearance.value
    // The first preset whose matches returns true wins; when none match, this is null and no card
    // is selected.
    val selectedPreset = SubtitlePreset.entries.firstOrNull { it.matches(currentAppearance) }

    TitleWithSubtitle(
        stringResource(R.string.subtitle_section_presets),
        horizontalLayout = true,
    )

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The when is used as a value, so it must cover every SubtitlePreset entry; a new entry
        // will not compile until it gets a title here.
        SubtitlePreset.entries.forEach { preset ->
            val title = stringResource(
                when (preset) {
                    SubtitlePreset.CLASSIC -> R.string.subtitle_preset_classic
                    SubtitlePreset.CINEMA -> R.string.subtitle_preset_cinema
                    SubtitlePreset.BANNER -> R.string.subtitle_preset_banner
                    SubtitlePreset.LARGE -> R.string.subtitle_preset_large
                },
            )
            ArtCard(
                title = title,
                isSelected = selectedPreset == preset,
                onClick = remember(viewModel, preset) { PresetAction(viewModel, preset) },
                modifier = Modifier.weight(1f),
                content = { selected -> SettingsOptionCardContent(preset)(this, selected) },
            )
        }
    }

    TitleWithSubtitle(
        stringResource(R.string.subtitle_section_size),
        stringResource(R.string.settings_double_tap_reset),
    )
    SettingsCard {
        SubtitleSizeContent(viewModel, preview, playerRef, appearance)
    }
    SettingsNote(stringResource(R.string.subtitle_settings_position_hint))

    TitleWithSubtitle(stringResource(R.string.subtitle_section_color))
    SettingsCard {
        SubtitleColorCard(viewModel, appearance)
    }

    TitleWithSubtitle(stringResource(R.string.subtitle_section_background))
    SettingsCard {
        SubtitleStyleCard(viewModel, appearance)
    }
    SettingsNote(stringResource(R.string.settings_subtitle_footer))
}
