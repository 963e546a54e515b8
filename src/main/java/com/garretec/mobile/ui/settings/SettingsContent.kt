/*
 * Builds the settings screen as one scrolling column holding a rounded card of rows separated by
 * dividers. The card has an optional sync row for signed-in users, value rows that open dialogs or
 * call navigation callbacks, and three switches for the home background, auto-play and the detail
 * trailer. All shown values arrive as parameters, and the composable keeps no state of its own
 * apart from the scroll position.
 */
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
import app.appearance.MediaBadgeSettings
import app.settings.PreferenceKeys
import com.garretec.mobile.ui.membership.styleLabelRes
import com.garretec.mobile.ui.theme.ThemeColors
import com.garretec.mobile.R

/**
 * Settings screen body. Dialogs are only ever opened here; each switch stores its value in prefs
 * and then reports it to the caller.
 */
@Composable
fun SettingsContent(
    colors: ThemeColors,
    onMembershipClick: () -> Unit,
    onMediaBadgeClick: () -> Unit,
    onSkipSegmentClick: () -> Unit,
    languageValue: String,
    currentLanguageCode: String,
    themeValue: String,
    settings: AppearanceSettings,
    prefs: PreferenceKeys,
    authState: AuthViewModel.AuthState,
    mediaBadgeSettings: MediaBadgeSettings,
    showLanguageDialog: (Boolean) -> Unit,
    showThemeDialog: (Boolean) -> Unit,
    showMembershipDialog: (Boolean) -> Unit,
    dynamicBackground: Boolean,
    onDynamicBg: (Boolean) -> Unit,
    autoPlayNext: Boolean,
    onAutoPlayNext: (Boolean) -> Unit,
    heroTrailer: Boolean,
    onHeroTrailerChange: (Boolean) -> Unit,
    paddingValues: PaddingValues = PaddingValues(),
) {
    // Padding order matters here. paddingValues is applied before verticalScroll, so it stays
    // fixed outside the scrolling area. The 20/16 dp padding comes after the scroll, so it moves
    // with the content.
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
                .background(colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The sync row and its divider appear only for AuthState.Authenticated. Any other
            // state starts the card directly with the media badge row, so no leading divider is
            // drawn.
            if (authState is AuthViewModel.AuthState.Authenticated) {
                progressSyncSection(onClick = onMembershipClick)
                SettingsDivider()
            }
            // currentValue is the label of the current badge style mapped through styleTitleRes.
            // The click wrapper is remembered against onMediaBadgeClick, so passing a new callback
            // replaces it.
            SettingsItem(
                title = stringResource(R.string.media_badge_settings_title),
                iconRes = R.drawable.ios_settings_media_badge,
                currentValue = stringResource(styleTitleRes(mediaBadgeSettings.style)),
                onClick = remember(onMediaBadgeClick) { { onMediaBadgeClick() } },
            )
            SettingsDivider()
            SettingsItem(
                title = stringResource(R.string.settings_skip_segment_label),
                iconRes = R.drawable.ios_settings_skip_segment,
                currentValue = null,
                onClick = remember(onSkipSegmentClick) { { onSkipSegmentClick() } },
            )
            SettingsDivider()
            // This lambda is rebuilt only when currentLanguageCode changes. Until then it calls
            // the showLanguageDialog instance captured when it was last built.
            SettingsItem(
                title = stringResource(R.string.settings_language),
                iconRes = R.drawable.ios_settings_language,
                currentValue = languageValue,
                onClick = remember(currentLanguageCode) { { showLanguageDialog(true) } },
            )
            SettingsDivider()
            // This row and the membership row both key their remembered lambda on settings. A new
            // AppearanceSettings value rebuilds them and picks up the current dialog callback.
            SettingsItem(
                title = stringResource(R.string.settings_theme_mode),
                iconRes = R.drawable.ios_settings_theme,
                currentValue = themeValue,
                onClick = remember(settings) { { showThemeDialog(true) } },
            )
            SettingsDivider()
            // The shown value is the label resource of settings.membershipCardStyle, so it follows
            // whatever style the latest settings object carries.
            SettingsItem(
                title = stringResource(R.string.membership_card_style),
                iconRes = R.drawable.ios_settings_membership_card,
                currentValue = stringResource(settings.membershipCardStyle.styleLabelRes()),
                onClick = remember(settings) { { showMembershipDialog(true) } },
            )
            // Each switch lambda below is keyed on prefs alone. The caller callback it reports to
            // is therefore the one present when the lambda was built, and it stays that way until
            // a different prefs object is passed.
            SettingsDivider()
            // The toggle stores the value, then shows it through the caller's state.
            SwitchSettingsItem(
                label = stringResource(R.string.settings_home_dynamic_bg),
                iconRes = R.drawable.ios_settings_dynamic_background,
                checked = dynamicBackground,
                onCheckedChange = remember(prefs) {
                    { enabled: Boolean -> prefs.setHomeDynamicBackground(enabled); onDynamicBg(enabled) }
                },
            )
            SettingsDivider()
            // As above.
            SwitchSettingsItem(
                label = stringResource(R.string.settings_auto_play_next),
                iconRes = R.drawable.ios_settings_skip_segment,
                checked = autoPlayNext,
                onCheckedChange = remember(prefs) {
                    { enabled: Boolean -> prefs.setAutoPlayNext(enabled); onAutoPlayNext(enabled) }
                },
            )
            SettingsDivider()
            // As above.
            SwitchSettingsItem(
                label = stringResource(R.string.settings_detail_hero_trailer),
                iconRes = R.drawable.ios_settings_skip_segment,
                checked = heroTrailer,
                onCheckedChange = remember(prefs) {
                    { enabled: Boolean -> prefs.setDetailHeroTrailer(enabled); onHeroTrailerChange(enabled) }
                },
            )
            // The hero trailer description sits directly under its switch with no divider, as the
            // last element inside the card.
            Text(
                text = stringResource(R.string.settings_detail_hero_trailer_description),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

}
