package com.garretec.mobile.ui.discover.mdblist

import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.discover.models.MdbListDetailUiModel

/**
 * State of one MDBList list screen: the list, its items so far and the cursor of the next page.
 */
data class MdbListDetailUiState(
    val list: MdbListDetailUiModel? = null,
    val items: List<MdbListDetailItemUiModel> = emptyList(),
    val nextCursor: String? = null,
    val isInitialLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isAppending: Boolean = false,
    val error: String? = null,
) {
    /** Another page exists and no load is running. */
    val canAppend: Boolean get() = nextCursor != null && !isInitialLoading && !isRefreshing && !isAppending
}
