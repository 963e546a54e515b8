package com.garretec.mobile.ui.files

import com.garretec.mobile.domain.membership.FeatureGateResult

/** 添加 Plex 源界面的 UI 状态。 */
data class AddPlexSourceUiState(
    val step: PlexAuthStep = PlexAuthStep.Idle,
    val isLoading: Boolean = false,
    val saveSuccess: Boolean = false,
    val error: String? = null,
    val editData: EditPlexSourceData? = null,
    /** 会员功能受限时的拦截结果，未受限时为 null。 */
    val membershipBlock: FeatureGateResult? = null,
    /** 是否显示 HTTP 明文连接警告。 */
    val showHttpWarning: Boolean = false,
    val plexUsername: String? = null
)
