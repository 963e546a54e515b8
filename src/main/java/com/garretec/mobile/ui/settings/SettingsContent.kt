package com.garretec.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.auth.AuthViewModel
import app.appearance.AppearanceSettings
import appearance.MediaBadgeSettings
import app.settings.PreferenceKeys
import com.garretec.mobile.ui.membership.styleLabelRes
import com.garretec.mobile.ui.theme.ThemeColors
import app.resources.DrawableRes2
import res.StringIds

/**
 * Settings screen body. Dialog flags are only ever set to true here; switches read their
 * MutableState but write through stateHolder.
 */
@Composable
fun SettingsContent(
    paddingValues: PaddingValues,
    authState: MutableState<AuthViewModel.AuthState>,
    mediaBadgeState: MutableState<MediaBadgeSettings>,
    languageName: String,
    themeModeName: String,
    selectedLanguageCode: String,
    showLanguageDialog: MutableState<Boolean>,
    showThemeModeDialog: MutableState<Boolean>,
    showMembershipStyleDialog: MutableState<Boolean>,
    selectedStyle: MutableState<AppearanceSettings>,
    dynamicBackground: MutableState<Boolean>,
    autoPlayNext: MutableState<Boolean>,
    heroTrailerPreview: MutableState<Boolean>,
    colors: ThemeColors,
    stateHolder: PreferenceKeys,
    onNavigateToProfileSync: () -> Unit,
    onNavigateToSkipSegmentSettings: () -> Unit,
    onNavigateToMediaBadgeSettings: () -> Unit,
) {
    // paddingValues is applied before verticalScroll, so the insets stay fixed outside the scroll
    // area. The later padding is inside the scrolled content and moves with the card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rounded card that holds every settings row
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.cardBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The sync entry and its divider appear only for Authenticated. In any other auth
            // state the card starts with the media badge item.
            if (authState.value is AuthViewModel.AuthState.Authenticated) {
                progressSyncSection(onNavigateToProfileSync = onNavigateToProfileSync)
                SettingsDivider()
            }
            // The shown value is resolved from the current badge style, so it follows
            // mediaBadgeState on recomposition.
            SettingsItem(
                title = stringResource(StringIds.media_badge_settings_title),
                iconRes = DrawableRes2.ios_settings_media_badge,
                currentValue = stringResource(styleTitleRes(mediaBadgeState.value.style)),
                onClick = remember(onNavigateToMediaBadgeSettings) { { onNavigateToMediaBadgeSettings() } },
            )
            SettingsDivider()
            // No current value is passed for this entry.
            SettingsItem(
                title = stringResource(StringIds.settings_skip_segment_label),
                iconRes = DrawableRes2.ios_settings_skip_segment,
                currentValue = null,
                onClick = remember(onNavigateToSkipSegmentSettings) { { onNavigateToSkipSegmentSettings() } },
            )
            SettingsDivider()
            SettingsItem(
                title = stringResource(StringIds.settings_language),
                iconRes = DrawableRes2.ios_settings_language,
                currentValue = languageName,
                onClick = remember(selectedLanguageCode) { { showLanguageDialog.value = true } },
            )
            SettingsDivider()
            SettingsItem(
                title = stringResource(StringIds.settings_theme_mode),
                iconRes = DrawableRes2.ios_settings_theme,
                currentValue = themeModeName,
                onClick = remember(selectedStyle) { { showThemeModeDialog.value = true } },
            )
            SettingsDivider()
            // The label comes from the stored membership card style, not from any pending dialog
            // choice.
            SettingsItem(
                title = stringResource(StringIds.membership_card_style),
                iconRes = DrawableRes2.ios_settings_membership_card,
                currentValue = stringResource(selectedStyle.value.membershipCardStyle.styleLabelRes()),
                onClick = remember(selectedStyle) { { showMembershipStyleDialog.value = true } },
            )
            SettingsDivider()
            // The toggle calls stateHolder only and never writes dynamicBackground here. The
            // switch shows a new value once that state is updated from outside.
            SwitchSettingsItem(
                title = stringResource(StringIds.settings_home_dynamic_bg),
                iconRes = DrawableRes2.ios_settings_dynamic_background,
                isChecked = dynamicBackground.value,
                onToggle = remember(stateHolder) {
                    { enabled: Boolean -> stateHolder.setHomeDynamicBackground(enabled) }
                },
            )
            SettingsDivider()
            // As above, isChecked follows autoPlayNext, which this lambda does not change.
            SwitchSettingsItem(
                title = stringResource(StringIds.settings_auto_play_next),
                iconRes = DrawableRes2.ios_settings_skip_segment,
                isChecked = autoPlayNext.value,
                onToggle = remember(stateHolder) {
                    { enabled: Boolean -> stateHolder.setAutoPlayNext(enabled) }
                },
            )
            SettingsDivider()
            // As above, isChecked follows heroTrailerPreview, which this lambda does not change.
            SwitchSettingsItem(
                title = stringResource(StringIds.settings_detail_hero_trailer),
                iconRes = DrawableRes2.ios_settings_skip_segment,
                isChecked = heroTrailerPreview.value,
                onToggle = remember(stateHolder) {
                    { enabled: Boolean -> stateHolder.setDetailHeroTrailer(enabled) }
                },
            )
            // No divider precedes this text, so it sits directly under the hero trailer switch as
            // its caption. It is the last element in the card.
            Text(
                text = stringResource(StringIds.settings_detail_hero_trailer_description),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

}
