package com.garretec.mobile.ui.files

import com.garretec.mobile.domain.membership.FeatureGateResult

/** 添加源 Screen 的 UI 状态 data class */
data class AddSourceUiState(
    val isSaving: Boolean = false,
    val error: String? = null,
    val saveSuccess: Boolean = false,
    val sourceAwaitingImportChoice: String? = null,
    val editData: SourceConfig? = null,
    val membershipBlock: com.garretec.mobile.domain.membership.FeatureGateResult? = null
)
