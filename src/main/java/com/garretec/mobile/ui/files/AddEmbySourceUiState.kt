/*
 * Immutable state for the add-or-edit Emby source screen, covering save progress, errors, prefill
 * data and membership gating.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.domain.membership.FeatureGateResult

data class AddEmbySourceUiState(
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val error: String? = null,
    val editData: EditEmbySourceData? = null,
    val membershipBlock: FeatureGateResult? = null,
)
