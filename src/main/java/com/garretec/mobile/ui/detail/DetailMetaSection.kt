/*
 * Chooses what the metadata slot of the detail column shows. If isLoadingMeta is true it shows
 * DetailInfo. Otherwise, if hasSimkl is true, it shows a placeholder. If neither is true, nothing
 * is shown. Each block shown is followed by a section-sized spacer.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailInfo
import com.garretec.mobile.ui.detail.components.DetailInfoPlaceholder
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta

@Composable
internal fun ColumnScope.DetailMetaSection(
    isLoadingMeta: Boolean,
    meta: RichDetailMeta?,
    state: DetailUiState,
    hasSimkl: Boolean,
) {
    if (isLoadingMeta) {
        // meta!! requires the caller to pass non-null meta whenever isLoadingMeta is true; a null
        // value throws NullPointerException here.
        DetailInfo(meta = meta!!, simkl = state.simklDetail)
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    } else if (hasSimkl) {
        DetailInfoPlaceholder()
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    }
}
