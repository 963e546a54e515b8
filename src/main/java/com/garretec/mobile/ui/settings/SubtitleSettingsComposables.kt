/*
 * Builds the subtitle appearance settings screen and its previews. SubtitleSettingsScreen collects
 * settings from the injected SubtitlePrefsStore and lays pending slider values, held in local
 * nullable state, over them. It normalizes the merged copy and shows it in LivePreview in the
 * sticky area, while SubtitleSettingsContent receives the store, the state and both local holders.
 * Reset writes default SubtitleAppearanceSettings through the store and bumps a key so pending
 * values are discarded. PresetPreview and ColorSelector draw sample text and color swatches, and
 * the two label helpers map enum values to string resources.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appearance.SubtitlePrefsStore
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleBackground
import com.garretec.mobile.ui.player.subtitle.SubtitleTextColor
import com.garretec.mobile.ui.settings.design.LiveColors
import com.garretec.mobile.ui.settings.design.LiveLabel
import com.garretec.mobile.ui.settings.design.SettingsBar
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import org.koin.compose.koinInject
import com.garretec.mobile.R

/**
 * Draws the same bold, centered text twice inside one Box so a stroked copy and a filled copy line
 * up exactly; softWrap false and maxLines 1 keep both layers on a single line, so wrapping can't
 * shift one against the other.
 */
@Composable
fun SamplePreviewText(
    text: String,
    fontSize: TextUnit,
    textColor: Color,
    outlineColor: Color,
    outlineWidth: Float
) {
    val baseStyle = TextStyle(
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
    // The outline pass is drawn first and the filled text on top of it.
    Box {
        // Stroke paints only the glyph edges, outlineWidth pixels wide, and the filled copy drawn
        // afterwards covers the inner half of that line.
        Text(
            text = text,
            softWrap = false,
            maxLines = 1,
            style = baseStyle.copy(color = outlineColor, drawStyle = Stroke(width = outlineWidth))
        )
        Text(
            text = text,
            softWrap = false,
            maxLines = 1,
            style = baseStyle.copy(color = textColor)
        )
    }
}

/**
 * Fills the available space with a sky-to-ground gradient and centers the sample in a small
 * rounded box tinted by the preset's background.
 */
@Composable
fun PresetPreview(preset: SubtitlePreset) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(LiveColors.Sky, LiveColors.Ground))),
        contentAlignment = Alignment.Center
    ) {
        val sample = stringResource(R.string.subtitle_preset_sample)
        // opacityMask is turned into a Color as a packed ARGB value, so its alpha decides how much
        // of the gradient shows through behind the text.
        Box(
            modifier = Modifier
                .background(Color(preset.background.opacityMask), RoundedCornerShape(2.dp))
                .padding(horizontal = 4.dp)
        ) {
            // Size scales a 13 sp base, e.g. fontScale 1.5 gives 19.5 sp, while the outline width
            // stays fixed at 1.5 whatever the scale.
            SamplePreviewText(
                text = sample,
                fontSize = (preset.fontScale * 13f).sp,
                textColor = Color(preset.textColor.toArgb()),
                outlineColor = Color(preset.outlineColor.toArgb()),
                outlineWidth = 1.5f
            )
        }
    }
}

/**
 * Tapping a swatch only reports the option through onSelect; the caller must pass back the new
 * selected value for the ring and caption to move.
 */
@Composable
fun ColorSelector(
    title: String,
    icon: Int,
    selected: SubtitleTextColor,
    onSelect: (SubtitleTextColor) -> Unit
) {
    val c = currentSettingsDesignColors()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SettingsIcon(iconRes = icon)
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = c.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The caption names the current choice with the same mapping used for the swatches'
            // descriptions.
            Text(
                text = stringResource(colorLabelRes(selected)),
                color = c.textTertiary,
                fontSize = 14.sp
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Swatches follow enum declaration order; a new SubtitleTextColor value adds a swatch
            // and also needs a branch in colorLabelRes, whose when has no else.
            SubtitleTextColor.entries.forEach { option ->
                val isSelected = option == selected
                val label = stringResource(colorLabelRes(option))
                // selectable with Role.RadioButton presents each swatch to accessibility as one
                // choice in a group, and the description joins the title and the color name as
                // "title: label".
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .selectable(
                            selected = isSelected,
                            role = Role.RadioButton,
                            onClick = { onSelect(option) }
                        )
                        .semantics { contentDescription = "$title: $label" },
                    contentAlignment = Alignment.Center
                ) {
                    // Only the selected option gets the 40 dp accent ring, which fills the box
                    // around the 30 dp swatch centered inside it.
                    if (isSelected) {
                        Box(
                            Modifier
                                .size(40.dp)
                                .border(2.dp, c.accent, CircleShape)
                        )
                    }
                    Box(
                        Modifier
                            .size(30.dp)
                            .background(Color(option.toArgb()), CircleShape)
                            .border(1.dp, c.edge, CircleShape)
                    )
                }
            }
        }
    }
}

/**
 * The store defaults to the one Koin provides; callers can pass their own.
 */
@Composable
fun SubtitleSettingsScreen(
    onBack: () -> Unit,
    subtitleSettings: SubtitlePrefsStore = koinInject()
) {
    // settings is collected without an initial value, so it is a StateFlow, and each new value
    // recomposes the screen.
    val state = subtitleSettings.settings.collectAsState()
    // Bumped to drop any pending slider values.
    var resetKey by remember { mutableIntStateOf(0) }
    // Each override is keyed on its stored value and resetKey, so remember recreates it as null
    // when either changes. Example: a drag leaves 1.4 while the store holds 1.0; once the store
    // emits 1.4, the holder resets and 1.4 is read from state.
    val localFontScale = remember(state.value.fontScale, resetKey) { mutableStateOf<Float?>(null) }
    val localOffset = remember(state.value.verticalOffsetPercent, resetKey) { mutableStateOf<Float?>(null) }

    val settings = state.value
    // A null override means no pending drag, so the stored value is used.
    val fontScale = localFontScale.value ?: state.value.fontScale
    val offset = localOffset.value ?: state.value.verticalOffsetPercent
    // normalize runs on the merged copy, so the preview shows normalized values rather than raw
    // slider positions.
    val preview = settings.copy(fontScale = fontScale, verticalOffsetPercent = offset).normalize()

    DisposableEffect(Unit) {
        onDispose { }
    }

    val title = stringResource(R.string.subtitle_settings_title)
    val subtitle = stringResource(R.string.subtitle_page_subtitle)
    // Reset also bumps resetKey because, if the stored values already equal the defaults, the
    // keyed remembers see no change and would keep stale slider values.
    SettingsBar(
        title = title,
        iconRes = R.drawable.settings_glyph_subtitle,
        onBack = onBack,
        backLabel = stringResource(R.string.btn_back),
        summary = subtitle,
        actions = {
            TextButton(onClick = {
                subtitleSettings.updateSettings("reset") { SubtitleAppearanceSettings() }
                resetKey++
            }) {
                Text(stringResource(R.string.subtitle_settings_reset))
            }
        },
        stickyContent = {
            LivePreview(preview)
        },
        content = {
            SubtitleSettingsContent(subtitleSettings, state, localFontScale, localOffset)
        }
    )
}

/**
 * The offset is a share of the window container height in pixels, converted to dp: a 2000 px
 * window at verticalOffsetPercent 5 lifts the text 100 px, which is 40 dp at density 2.5.
 */
@Composable
fun LivePreview(settings: SubtitleAppearanceSettings) {
    val density = LocalDensity.current
    val containerSize = LocalWindowInfo.current.containerSize
    LiveLabel(stringResource(R.string.settings_live_preview)) {
        // The sample line is lifted by the configured share of the window height.
        val bottomOffset = with(density) {
            (containerSize.height * settings.verticalOffsetPercent / 100f).toDp()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = bottomOffset),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Uses the same 13 sp base as PresetPreview, so fontScale 1.0 shows 13 sp in both.
            Text(
                text = stringResource(R.string.subtitle_preset_sample),
                fontSize = (settings.fontScale * 13f).sp
            )
        }
    }
}

/**
 * The when has no else branch, so a new SubtitleBackground value fails to compile until it is
 * given a label.
 */
fun backgroundLabelRes(background: SubtitleBackground): Int = when (background) {
    SubtitleBackground.TRANSPARENT -> R.string.subtitle_settings_background_transparent
    SubtitleBackground.BLACK40 -> R.string.subtitle_settings_background_black40
    SubtitleBackground.BLACK60 -> R.string.subtitle_settings_background_black60
}

/**
 * Used both for the selected-color caption and for each swatch's accessibility description in
 * ColorSelector.
 */
fun colorLabelRes(color: SubtitleTextColor): Int = when (color) {
    SubtitleTextColor.WHITE -> R.string.subtitle_settings_color_white
    SubtitleTextColor.YELLOW -> R.string.subtitle_settings_color_yellow
    SubtitleTextColor.CYAN -> R.string.subtitle_settings_color_cyan
    SubtitleTextColor.GREEN -> R.string.subtitle_settings_color_green
    SubtitleTextColor.BLACK -> R.string.subtitle_settings_color_black
    SubtitleTextColor.RED -> R.string.subtitle_settings_color_red
}
