/*
 * Chooses which company block a detail column shows, each followed by a section gap. When
 * companies are enabled, it shows the full companies-and-networks list. Otherwise, when the series
 * section is enabled, it shows a plain production header.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.CompaniesAndNetworks
import com.garretec.mobile.ui.detail.components.ProductionHeader
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

object DetailCompanySectionContent {
    @Composable
    fun ColumnScope.Content(
        meta: RichDetailMeta?, uiState: DetailUiState,
        showCompanies: Boolean, showSeriesSection: Boolean
    ) {
        if (showCompanies) {
            // Meta must be non-null whenever showCompanies is true, because the `!!` throws
            // otherwise. The block is skipped only when production companies, networks and
            // creators are all empty, so a non-empty createdBy list alone is enough to show it.
            if (meta!!.productionCompanies.isNotEmpty() || meta.networks.isNotEmpty() || meta.createdBy.isNotEmpty()) {
                CompaniesAndNetworks(meta.productionCompanies, meta.networks, uiState.isSeriesMode)
                Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
            }
        } else if (showSeriesSection) {
            ProductionHeader(uiState.isSeriesMode)
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    }
}
