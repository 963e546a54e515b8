/*
 * Renders the overview block for uiState, then a section-height spacer. Unlike the other detail
 * sections, it has no visibility flag or emptiness check, so both always appear.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.OverviewSection
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * 详情页头部。
 */
@Composable
fun ColumnScope.HeaderSection(uiState: DetailUiState) {
    OverviewSection(uiState)
    Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
}
