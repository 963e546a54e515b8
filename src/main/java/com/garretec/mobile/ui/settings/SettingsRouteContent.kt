package com.garretec.mobile.ui.settings

import androidx.compose.runtime.Composable

/**
 * The settings tab (route "settings"). The hub's entries open their routes through
 * onSettingsItemSelected(route, null); about and feedback have their own callbacks.
 */
@Composable
fun SettingsRouteContent(
    onSettingsItemSelected: (String, String?) -> Unit,
    onToggleTheme: () -> Unit,
    onEditProfile: () -> Unit,
    onChangePassword: () -> Unit,
    onServerSettings: () -> Unit,
    onLibraryScan: () -> Unit,
    onAbout: () -> Unit,
    onRefresh: () -> Unit,
    onHelp: () -> Unit,
    onFeedback: () -> Unit,
    onBack: () -> Unit,
    onLicenses: () -> Unit,
) {
    SettingsScreen(
        leading = null,
        onDanmakuClick = { onSettingsItemSelected("danmaku_settings", null) },
        onSubtitleClick = { onSettingsItemSelected("subtitle_settings", null) },
        onAiModelClick = { onSettingsItemSelected("custom_ai_settings", null) },
        onGeneralClick = { onSettingsItemSelected("general_settings", null) },
        onComingSoonClick = onLibraryScan,
        onAboutUsClick = onAbout,
        onLoginClick = { onSettingsItemSelected("login", null) },
        onAccountClick = { onSettingsItemSelected("profile", null) },
        onFavoritesClick = { onSettingsItemSelected("favorites", null) },
        onMembershipClick = { onSettingsItemSelected("membership_center", null) },
        onFeedbackClick = onFeedback,
    )
}
