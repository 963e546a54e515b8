package com.garretec.mobile.ui.settings

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.LabeledSlider
import com.garretec.mobile.ui.settings.design.PercentFormatter
import com.garretec.mobile.ui.settings.design.multiplierFormat

/**
 * The danmaku settings page body: source, switch kept in the player, appearance sliders with a live
 * preview, comment types, display area and subtitle avoidance. Every change goes through viewModel.
 */
@Composable
fun ColumnScope.DanmakuSettingsContent(
    settings: DanmakuSettings,
    viewModel: DanmakuSettingsViewModel,
    onEditApiUrl: () -> Unit,
    onShowBuiltInToggle: (String, String, String) -> Unit,
) {
    // A slider's value while it is dragged; null shows the saved value.
    var opacity by remember { mutableStateOf<Float?>(null) }
    var fontSize by remember { mutableStateOf<Float?>(null) }
    var speed by remember { mutableStateOf<Float?>(null) }
    val sourceTitle = stringResource(R.string.danmaku_section_source)
    val danmakuName = stringResource(R.string.danmaku)

    SettingsSection(title = sourceTitle)
    val url = settings.danmakuApiUrl
    SettingsSubItem(
        label = stringResource(R.string.settings_danmaku_api_url),
        iconRes = R.drawable.settings_glyph_link,
        subtitle = if (url.isBlank()) stringResource(R.string.settings_danmaku_api_url_empty) else Uri.parse(url).host ?: url,
        onClick = onEditApiUrl,
    )
    // Turning danmaku on and off is the player's own switch; this row tells where it is.
    SettingsSubItem(
        label = danmakuName,
        iconRes = R.drawable.ios_settings_danmaku,
        onClick = { onShowBuiltInToggle("enabled", sourceTitle, danmakuName) },
    )

    SettingsSection(title = stringResource(R.string.danmaku_section_appearance))
    LabeledSlider(
        label = stringResource(R.string.danmaku_opacity_label), value = settings.opacity, range = 0.3f..1.0f,
        stepSize = 0.05f, defaultValue = 1.0f, format = { PercentFormatter(100f).invoke(it) as String },
        onValueChangeFinished = { viewModel.updateOpacity(it); opacity = null },
        iconRes = R.drawable.settings_glyph_drop, onValueChange = { opacity = it },
    )
    LabeledSlider(
        label = stringResource(R.string.danmaku_font_size), value = settings.fontSize, range = 0.5f..2.0f,
        stepSize = 0.1f, defaultValue = 1.0f, format = multiplierFormat,
        onValueChangeFinished = { viewModel.updateFontSize(it); fontSize = null },
        iconRes = R.drawable.settings_glyph_text, onValueChange = { fontSize = it },
    )
    LabeledSlider(
        label = stringResource(R.string.danmaku_speed), value = settings.speed, range = 0.5f..2.0f,
        stepSize = 0.1f, defaultValue = 1.0f, format = multiplierFormat,
        onValueChangeFinished = { viewModel.updateSpeed(it); speed = null },
        iconRes = R.drawable.settings_glyph_speed, onValueChange = { speed = it },
    )
    DanmakuLivePreview(
        opacity = opacity ?: settings.opacity,
        fontSize = fontSize ?: settings.fontSize,
        speed = speed ?: settings.speed,
        showScrolling = settings.showScrollDanmaku,
        showTop = settings.showTopDanmaku,
        showBottom = settings.showBottomDanmaku,
        displayArea = settings.displayArea,
        customAreaHeight = settings.displayAreaRatio,
        avoidBottom = settings.avoidSubtitleArea,
        bottomMargin = settings.subtitleAreaRatio,
    )

    // Each type toggles on its own, so any combination can be on, including all three off.
    SettingsSection(title = stringResource(R.string.danmaku_type_label))
    SwitchSettingsItem(stringResource(R.string.danmaku_type_scroll), settings.showScrollDanmaku, viewModel::updateShowScrollDanmaku, R.drawable.ios_settings_danmaku)
    SwitchSettingsItem(stringResource(R.string.danmaku_type_top), settings.showTopDanmaku, viewModel::updateShowTopDanmaku, R.drawable.ios_settings_danmaku)
    SwitchSettingsItem(stringResource(R.string.danmaku_type_bottom), settings.showBottomDanmaku, viewModel::updateShowBottomDanmaku, R.drawable.ios_settings_danmaku)

    SettingsSection(title = stringResource(R.string.danmaku_display_area))
    Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(
            DanmakuDisplayArea.TOP_QUARTER to R.string.danmaku_area_short_quarter,
            DanmakuDisplayArea.TOP_THIRD to R.string.danmaku_area_short_third,
            DanmakuDisplayArea.TOP_HALF to R.string.danmaku_area_short_half,
            DanmakuDisplayArea.FULL_SCREEN to R.string.danmaku_area_short_full,
        ).forEach { (area, label) ->
            FilterChip(
                selected = settings.displayArea == area,
                onClick = { viewModel.updateDisplayArea(area) },
                label = { Text(stringResource(label)) },
            )
        }
    }

    SettingsSection(title = stringResource(R.string.danmaku_section_advanced))
    SwitchSettingsItem(stringResource(R.string.danmaku_avoid_subtitle), settings.avoidSubtitleArea, viewModel::updateAvoidSubtitleArea, R.drawable.settings_glyph_subtitle_orange)
}

/**
 * Tells that the switch [name] of [sectionTitle] lives in the player's danmaku panel, with its
 * current state; shown while [toggleKey] is set.
 */
@Composable
fun BuiltInToggleDialog(
    toggleKey: String?,
    settings: DanmakuSettings,
    sectionTitle: String?,
    name: String?,
    onDismiss: () -> Unit,
) {
    if (toggleKey == null) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.btn_got_it)) } },
        title = { Text(sectionTitle.orEmpty()) },
        text = {
            Text("${name.orEmpty()}: " + stringResource(if (settings.isEnabled) R.string.danmaku else R.string.danmaku_close))
        },
    )
}
