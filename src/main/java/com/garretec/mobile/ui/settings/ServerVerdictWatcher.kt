package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garretec.mobile.data.garretec.progress.ProgressSyncStatus
import timber.log.Timber

/**
 * 서버 판정 대기 중(`awaitingServerVerdict`)이면 현재 [status] 를 평가한다.
 *
 * 분기:
 * - [membershipBlocked] (서버 `membership_required`) → 멤버십 다이얼로그 표시, 대기 해소
 * - [membershipBlocked] false + `lastSyncAt != null && serverEnabled == true` → 대기 해소
 *
 * 그 외 → 대기 유지.
 */
internal suspend fun ServerVerdictWatcher(
    membershipBlocked: Boolean,
    awaitingServerVerdict: MutableState<Boolean>,
    showMembershipDialog: MutableState<Boolean>,
    status: State<ProgressSyncStatus>,
) {
    // When no verdict is awaited, nothing is evaluated, so later status changes cannot reopen the
    // dialog.
    if (!awaitingServerVerdict.value) return
    when {
        // Checked first: a membership block wins even if the status already reports a sync with
        // serverEnabled.
        membershipBlocked -> {
            Timber.w("[ProgressSync] gate allowed but server still membership_required → show membership dialog")
            showMembershipDialog.value = true
            awaitingServerVerdict.value = false
        }
        // Both a finished sync and server-side enablement are required; otherwise waiting
        // continues.
        status.value.lastSyncAt != null && status.value.serverEnabled -> {
            awaitingServerVerdict.value = false
        }
        else -> {
            // 대기 유지
        }
    }
}
