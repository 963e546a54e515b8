/*
 * Builds the subtitle settings screen: a bottom-sheet scaffold wrapping one scrollable column of
 * cards for size and position, text color and preview background. The sections collect settings
 * from the store's flow and lay unsaved draft font scale and vertical offset over them. The merged
 * result is normalized and sent to onPreview each time it changes. Drafts are dropped when the
 * stored value they shadow changes or when resetCount changes.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appearance.SubtitlePrefsStore
import resources.StringResources
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsDesignProvider
import com.garretec.mobile.ui.settings.design.SectionTitle
import com.garretec.mobile.ui.settings.design.TitleWithSubtitle

/**
 * 字幕设置各区域 Section。
 */
@Composable
fun SubtitleSettingsSections(
    store: SubtitlePrefsStore,
    onPreview: (SubtitleAppearanceSettings) -> Unit,
    resetCount: Int,
) {
    // Keeps the State object as well as its value, because the size and color cards receive
    // settingsState itself rather than a snapshot.
    val settingsState = store.settings.collectAsState()
    val settings by settingsState

    // 实时预览：用 remember 管理草稿值，设置值或重置计数变化时清空
    val draftFontScale = remember(settings.fontScale, resetCount) { mutableStateOf<Float?>(null) }
    // Either key changing recreates this state as null, so a newly stored offset or a reset
    // discards the draft.
    val draftOffset = remember(resetCount, settings.verticalOffsetPercent) { mutableStateOf<Float?>(null) }

    val currentSettings = settings
    // A non-null draft wins over the stored value: stored fontScale 1.0 with draft 1.4 previews
    // 1.4 until the store emits a new fontScale, which clears the draft.
    val previewSettings =
        currentSettings.copy(
            fontScale = draftFontScale.value ?: currentSettings.fontScale,
            verticalOffsetPercent = draftOffset.value ?: currentSettings.verticalOffsetPercent,
        ).normalize()
    // Lets the effect stay keyed on previewSettings alone, so a new callback instance from the
    // caller does not relaunch it but is still the one invoked.
    val latestOnPreview by rememberUpdatedState(onPreview)
    // Relaunches only when previewSettings differs from the previous key, so recompositions with
    // equal settings do not resend it.
    LaunchedEffect(previewSettings) {
        // 将预览设置回传给调用方
        latestOnPreview(previewSettings)
    }
    DisposableEffect(Unit) {
        onDispose { }
    }

    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
    ) {
        // ── 字体大小 (分离面板) ──
        TitleWithSubtitle(stringResource(StringResources.subtitle_section_size), stringResource(StringResources.settings_double_tap_reset), showSubtitle = true)
        SettingsCard {
            // The card gets the mutable draft states so it can write them directly, which feeds
            // the live preview above.
            SubtitleSettingsCardContent(store, draftFontScale, draftOffset, settingsState).Content(this)
        }

        SectionTitle(stringResource(StringResources.subtitle_settings_position_hint), Color.Transparent)

        // ── 文字颜色 (分离面板) ──
        TitleWithSubtitle(stringResource(StringResources.subtitle_section_color))
        SettingsCard {
            SubtitleColorCardContent(store, settingsState).Content(this)
        }

        // ── 预览背景 (分离面板) ──
        TitleWithSubtitle(stringResource(StringResources.subtitle_section_background))
        SettingsCard {
            // Receives the plain value read in this composition rather than the State object.
            SubtitleBackgroundCardContent(store, currentSettings)
        }

        SectionTitle(stringResource(StringResources.subtitle_settings_live_hint), Color.Transparent)

        Spacer(Modifier.height(12.dp))
    }
}

/** 字幕设置页面 */
@Composable
fun SubtitleSettingsScreen(
    store: SubtitlePrefsStore,
    onBack: () -> Unit,
    onPreview: (SubtitleAppearanceSettings) -> Unit,
) {
    // 重置计数器：变化时 SubtitleSettingsSections 通过 remember 的键清空草稿值
    val resetCount = remember { mutableIntStateOf(0) }
    SettingsDesignProvider {
        ThemedBottomSheetScaffold(
            title = stringResource(StringResources.subtitle_settings_title),
            onDismiss = onBack,
        ) { modifier ->
            SubtitleSettingsSections(
                store = store,
                onPreview = onPreview,
                resetCount = resetCount.intValue,
            )
        }
    }
}
