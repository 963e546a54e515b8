/*
 * Renders one danger-coloured trash item that calls clearConfig on the given view model when
 * tapped.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import app.resources.DrawableRes2
import res.StringIds

// Clear entry; it has no click handler while the view model reports busy.
@Composable
private fun ColumnScope.SettingsClearCardContent(
    clearState: CustomAiViewModel,
    palette: SettingsDesignColors
) {
    val isBusy = clearState.isBusy()
    SettingsComponents.SettingsItem(
        title        = stringResource(
            StringIds.custom_ai_clear
        ),
        icon         = DrawableRes2.settings_glyph_trash,
        color        = palette.danger,
        onClick      = if (isBusy) {
            // The remembered lambda lives only in the not-busy branch, so it is built again each
            // time the item leaves the busy state. While the item stays not busy, the lambda stays
            // the same for the same view model.
            null
        } else remember(clearState) {
            { clearState.clearConfig() }
        },
    )
}
