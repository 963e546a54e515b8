/*
 * Renders the settings row for the danmaku API URL, showing only the host of the saved URL as its
 * value. Tapping the row runs a DanmakuApiUrlAction built from the three states passed in.
 */
package com.garretec.mobile.ui.settings

import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.resources.DrawableRes2
import app.resources.StringIds
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.settings.design.SettingsComponents

@Composable
public fun ColumnScope.DanmakuApiUrlCard(
    settingsState: MutableState<DanmakuSettings>,
    urlState: MutableState<String>,
    dialogVisibleState: MutableState<Boolean>,
) {
    // Keyed only on settingsState, so the action is rebuilt when that state object changes, but
    // not when a different urlState or dialogVisibleState is passed.
    val lambda = remember(settingsState) { 
        DanmakuApiUrlAction(settingsState, urlState, dialogVisibleState)
    }
    
    // Show the host of the configured URL, or a placeholder when none is set
    val currentUrl = settingsState.value.danmakuApiUrl
    val extractedHost = if (currentUrl.isBlank()) {
        stringResource(StringIds.settings_danmaku_api_url_empty)
    } else {
        // A string without a scheme, such as "example.com/api", parses with a null host, so the
        // raw string is shown instead.
        Uri.parse(currentUrl).host ?: currentUrl
    }
    
    SettingsComponents.SettingsItem(
        icon = DrawableRes2.settings_glyph_link, 
        title = stringResource(StringIds.settings_danmaku_api_url),
        value = extractedHost,
        subtitle = stringResource(StringIds.danmaku_api_url_summary),
        onClick = lambda,
        enabled = true
    )
}
