package com.garretec.mobile.ui.files

import com.garretec.mobile.domain.membership.FeatureGateResult
import com.garretec.tv.data.database.entity.MediaSourceEntity

/**
 * Holds one immutable snapshot of the files screen's state: its sources and per-source scan
 * states, loading and error flags, the add sheet and delete target, the membership gate, the
 * selection, and the pan123 binding progress with its OAuth URL and state. With the defaults, the
 * screen is loading and has no sources.
 */
data class FilesUiState(
    val sources: List<MediaSourceEntity> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val showAddSheet: Boolean = false,
    val membershipBlock: FeatureGateResult? = null,
    val sourceToDelete: MediaSourceEntity? = null,
    val scanStates: Map<String, ScanState> = emptyMap(),
    val isBindingPan123: Boolean = false,
    val pan123BindError: String? = null,
    val pan123OAuthUrl: String? = null,
    val pan123OAuthState: String? = null,
    val isPollingPan123: Boolean = false,
    val isPan123BindRequiresLogin: Boolean = false,
    val isPan123BindJustSucceeded: Boolean = false,
    val activeSourceIds: Set<String> = emptySet(),
    val selectedSource: MediaSourceEntity? = null,
)
