/*
 * Builds the rating-region choices for media badges: an "auto" entry first, then each code from
 * MediaBadgePreferences.getRatingRegions(), each shown as a clickable settings row. Titles are
 * country names in the device's default locale. Clicking a row passes its code to
 * ExpandSearchAction with the StyleListener, and SelectedRegionIcon marks the row that matches
 * selectedRegionState.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.domain.mediabadge.MediaBadgePreferences
import com.garretec.mobile.ui.discover.ExpandSearchAction
import com.garretec.mobile.ui.settings.design.SettingsComponents
import java.util.Locale
import res.StringIds
import state.StyleListener
import state.StyleState

@Composable
fun ColumnScope.MediaBadgeRegionCard(
    selectedRegion: String?,
    viewModel: StyleListener,
    selectedRegionState: MutableState<StyleState>
) {
    val regions = listOf("auto") + MediaBadgePreferences.getRatingRegions()
    regions.forEachIndexed { index, regionCode ->
        if (index > 0) SettingsComponents.VerticalSpacer(16.dp)
        val locale = Locale.getDefault()
        // With selectedRegion "DE" and an English default locale, the auto title is built from
        // "Germany"; with a null selectedRegion it is built from "-".
        val title = if (regionCode == "auto") {
            val regionName = selectedRegion?.let { region ->
                Locale("", region).getDisplayCountry(locale).ifBlank { region }
            } ?: "-"
            stringResource(
                StringIds.media_badge_settings_region_auto,
                regionName
            )
        } else {
            // A blank display name falls back to the raw region code.
            Locale("", regionCode).getDisplayCountry(locale).ifBlank { regionCode }
        }
        SettingsComponents.SettingsItem(
            title = title,
            onClick = remember(viewModel, regionCode) {
                ExpandSearchAction(1, viewModel, regionCode)
            },
            leadingIcon = {
                SelectedRegionIcon(
                    regionCode = regionCode,
                    selectedState = selectedRegionState
                )
            }
        )
    }
}
