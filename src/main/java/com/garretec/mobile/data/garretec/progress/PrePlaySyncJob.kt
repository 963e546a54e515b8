package com.garretec.mobile.data.garretec.progress

import androidx.room.withTransaction
import timber.log.Timber

/**
 * Pre-play refresh for a single media item: fetches the item's cloud progress by compact identity
 * and merges it into the local database inside one transaction.
 *
 *  * 404 means the item is not in the cloud → no-op.
 *  * Bumps `syncRevision` by 1 only when the merge result reports an applied value or a hidden change.
 */
internal class PrePlaySyncJob(
    private val manager: ProgressSyncManager,
    private val authorization: String,
    private val identity: ProgressSyncIdentity,
    private val gen: Int,
    private val uid: Long,
) {
    suspend operator fun invoke() {
        // Start time for the costMs value in the success log.
        val t0 = System.currentTimeMillis()
        try {
            val response = manager.api().item(
                authorization = authorization,
                mediaType = identity.mediaType,
                tmdbId = identity.tmdbId,
                season = identity.season,
                episode = identity.episode,
            )
            val remote = response.body()
            if (gen != manager.generation()) return // the sync generation changed while the request was in flight
            when {
                response.code() == 404 -> {
                    // Item is not in the cloud — not a failure.
                    Timber.d("[ProgressSync] pre-play item ${identity.toKey()} not in cloud")
                }
                response.isSuccessful && remote != null -> {
                    // Skew read, upsert and apply all run inside one transaction.
                    val applied = manager.database().withTransaction {
                        // A missing sync-state row for this uid means no clock skew is applied.
                        val skew = manager.progressSyncDao().getState(uid)?.skewMs ?: 0L
                        val incoming = manager.upsertCloudProgress(uid, remote)
                        // Null from the upsert means the remote revision is older than the stored
                        // one; the resulting string is only logged and checked below.
                        if (incoming == null) "skipped(older_revision)"
                        else manager.applyCloudProgress(uid, incoming, skew)
                    }
                    Timber.i(
                        "[ProgressSync] pre-play item ${identity.toKey()} " +
                            "from=${remote.deviceName ?: "-"} pos=${remote.position / 1000}s " +
                            "costMs=${System.currentTimeMillis() - t0} → $applied",
                    )
                    // This matches substrings of the result string, so "skipped(older_revision)"
                    // never bumps the revision.
                    if (applied.contains("applied") || applied.contains("hidden")) {
                        manager.syncRevision.value += 1
                    }
                }
                else -> Timber.w(
                    "[ProgressSync] pre-play item ${identity.toKey()} http=${response.code()}",
                )
            }
        } catch (t: Exception) {
            // Best-effort: failures are only logged.
            Timber.w(
                "[ProgressSync] pre-play item ${identity.toKey()} failed: ${t.javaClass.simpleName}: ${t.message}",
            )
        }
    }
}
