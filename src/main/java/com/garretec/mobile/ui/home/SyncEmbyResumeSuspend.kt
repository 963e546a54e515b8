/*
 * Syncs Emby resume data for each source in order and logs the changed count with the given
 * reason; when one source fails, the failure is logged and the loop moves on.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import java.util.concurrent.CancellationException
import timber.log.Timber

private suspend fun SyncEmbyResumeSuspend(
    sourceIds: kotlin.collections.List<String>,
    syncEmbyResumeUseCase: SyncEmbyResumeUseCase,
    reason: String,
) {
    sourceIds.forEach { sourceId ->
        try {
            val changedCount = syncEmbyResumeUseCase(sourceId)
            Timber.i("[EmbyResume] source=%s changed=%d reason=%s", sourceId, changedCount, reason)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Timber.w(error, "[EmbyResume] 同步失败 source=%s reason=%s", sourceId, reason)
        }
    }
}
