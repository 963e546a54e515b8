package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.domain.membership.FeatureGate
import timber.log.Timber

/**
 * 동기화 ON 토글 전 멤버십 확인.
 *
 * - allowed=false → 멤버십 다이얼로그만 노출, 동기화는 켜지 않음
 * - allowed=true → awaitingServerVerdict 를 켜고 동기화를 활성화한다. 이후 서버 판정은
 *   [ServerVerdictWatcher] 가 평가한다.
 *
 * 성공·실패와 관계없이 마지막에 isCheckingMembership 을 false 로 돌린다.
 */
internal suspend fun ProgressSyncMembershipCheck(
    featureGate: FeatureGate,
    featureName: String,
    manager: ProgressSyncManager,
    showMembershipDialog: MutableState<Boolean>,
    awaitingServerVerdict: MutableState<Boolean>,
    isCheckingMembership: MutableState<Boolean>,
) {
    try {
        // Queries the gate under the "progress_sync" key with the caller's feature name.
        val membership = featureGate.check(
            "progress_sync",
            featureName,
        )
        Timber.i(
            "[ProgressSync] membership check allowed=%s isMember=%s required=%d current=%d",
            membership.allowed,
            membership.isMember,
            membership.requiredLevel,
            membership.currentLevel,
        )
        if (membership.allowed) {
            // 서버 판정 대기 시작
            awaitingServerVerdict.value = true
            // The wait flag is raised before enabling, so every status that follows is judged by
            // ServerVerdictWatcher.
            manager.setEnabled(true)
        } else {
            // 비멤버 → 동기화를 켜지 않음. 다이얼로그만 노출.
            Timber.i("[ProgressSync] non-member enabling sync → show membership dialog, keep local-only")
            showMembershipDialog.value = true
        }
    } finally {
        // Runs on success, on a thrown check and on cancellation, so the checking flag never stays
        // true.
        isCheckingMembership.value = false
    }
}
