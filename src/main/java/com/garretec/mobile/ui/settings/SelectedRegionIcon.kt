/*
 * Draws the leading mark for a rating-region row: a 20 dp icon tinted with the settings accent
 * colour, drawn only when regionCode equals ratingRegion in the shared StyleState. Otherwise it
 * draws nothing, so the "auto" row is marked only when ratingRegion holds "auto".
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import state.StyleState

@Composable
fun RowScope.SelectedRegionIcon(regionCode: String, selectedState: MutableState<StyleState>) {
    if (selectedState.value.ratingRegion == regionCode) {
        Icon(
            imageVector = U.j_2.a(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = currentSettingsDesignColors().accent
        )
    }
}
