/*
 * Renders the file area of a detail column between two gaps. It shows a version picker when
 * several versions exist, and otherwise the file info section.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.FileInfoSection
import com.garretec.mobile.ui.detail.components.MediaBadgeComponents
import com.garretec.mobile.ui.detail.models.DetailUiState

object VersionsSectionContent {
    @Composable
    fun ColumnScope.Content(uiState: DetailUiState, viewModel: DetailViewModel) {
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        // With 0 or 1 versions, the plain file info is shown. With 2 or more, each pick is sent to
        // the view model's selectVersion.
        if (uiState.versions.size >= 2) {
            MediaBadgeComponents.VersionSelector(uiState, viewModel::selectVersion)
        } else {
            FileInfoSection(uiState)
        }
        Spacer(modifier = Modifier.height(32.dp))
    }
}
