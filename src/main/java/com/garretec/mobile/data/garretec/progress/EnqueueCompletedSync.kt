package com.garretec.mobile.data.garretec.progress

/**
 * Resets (or, with [markCompleted], completes) the local resume position of a file and enqueues a
 * hidden progress report for it.
 */
internal class EnqueueCompletedSync(
    private val manager: ProgressSyncManager,
    private val mediaPath: String,
    private val sourceId: String,
    private val markCompleted: Boolean,
    private val uid: Long?,
    private val trigger: ProgressTrigger,
) {
    suspend operator fun invoke(): String? {
        val historyDao = manager.historyDao()
        val history = historyDao.getByMediaPathAndSource(mediaPath, sourceId)
        // Missing history gives a duration of 0, which forces the delete branch.
        val durationTicks = history?.durationTicks ?: 0L
        // Marking completed needs an existing row with a positive duration; otherwise it falls
        // back to a reset.
        if (!markCompleted || history == null || durationTicks <= 0L) {
            // Explicit "start from beginning": resume position must be removed.
            historyDao.deleteByMediaPathAndSource(mediaPath, sourceId)
        } else {
            // Explicit "mark as watched": set position == duration, KEEP the resume row.
            historyDao.insert(
                history.copy(positionTicks = durationTicks, lastPlayedDate = System.currentTimeMillis()),
            )
        }
        if (uid != null) {
            val entity = manager.progressSyncDao().mediaByPathAndSource(mediaPath, sourceId)
            // Entity fields take priority over history fields, and sourceType defaults to "LOCAL"
            // when neither has one.
            val sourceType = entity?.sourceType?.name ?: history?.sourceType ?: "LOCAL"
            val mediaType = entity?.mediaType ?: history?.mediaType
            val tmdbId = entity?.tmdbId ?: history?.tmdbId
            val season = entity?.seasonNumber ?: history?.seasonNumber
            val episode = entity?.episodeNumber ?: history?.episodeNumber
            // Items without an eligible compact identity are skipped; the local change above still applies.
            val outcome = SyncEligibility.resolve(
                sourceType, mediaType, tmdbId, season, episode, SyncEligibility.sanitizePath(mediaPath),
            )
            if (outcome is SyncOutcome.Skip) return "skip(${outcome.reason.raw})"
            val identity = (outcome as SyncOutcome.Ok).identity
            // Ticks become milliseconds by dividing by 10,000; for example, 36,000,000,000 ticks
            // become 3,600,000 ms.
            val duration = durationTicks / 10_000L
            val reportedPosition =
                if (markCompleted) duration else (history?.positionTicks ?: 0L) / 10_000L
            val completed = markCompleted || SyncEligibility.isCompleted(reportedPosition, duration, false)
            val sourceKey = manager.buildDescription(entity, history, identity)
            // Enqueued as hidden.
            manager.enqueueItem(uid, identity, reportedPosition, duration, completed, true, System.currentTimeMillis(), sourceKey, trigger)
            // The message shows markCompleted, not the computed completed flag.
            return "enqueued ${identity.toKey()} hidden=true completed=$markCompleted"
        }
        // With no uid, only the local history change is made and nothing is enqueued.
        return null
    }
}
