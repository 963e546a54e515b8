/*
 * Saves the playback history row first, then decides whether the same playback also goes into the
 * sync queue. Media data found by path overrides the history row's own fields. SyncEligibility
 * turns those fields into a sync identity or a skip reason. An eligible item is passed to
 * enqueueItem with its completion flag. The returned string only describes the outcome for
 * logging. Null comes back only when uid is null and syncToken() also returns null.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.PlaybackHistory

/**
 * 写入播放历史，满足同步条件时把进度加入同步队列；返回用于日志的结果描述。
 */
suspend fun ProgressSyncManager.enqueueHistory(
    history: PlaybackHistory,
    uid: Long?,
    realPositionMs: Long,
    durationMs: Long,
    finished: Boolean,
    trigger: ProgressTrigger
): String? {
    // Runs before every check, so local history is kept even when sync is skipped.
    historyDao.insert(history)
    if (uid == null) return if (syncToken() == null) null else "skip(sync_off)"
    val media = progressSyncDao.mediaByPathAndSource(history.mediaPath, history.sourceId)
        ?: if (history.sourceId.isBlank()) progressSyncDao.mediaByPath(history.mediaPath) else null
    val sourceType = media?.sourceType?.name ?: history.sourceType
    val mediaType = media?.mediaType ?: history.mediaType
    val tmdbId = media?.tmdbId ?: history.tmdbId
    val sanitizedPath = SyncEligibility.sanitizePath(history.mediaPath)
    val identity = when (
        val outcome = SyncEligibility.resolve(
            sourceType, mediaType, tmdbId,
            media?.seasonNumber ?: history.seasonNumber,
            media?.episodeNumber ?: history.episodeNumber,
            sanitizedPath
        )
    ) {
        is SyncOutcome.Skip -> return "skip(${outcome.reason.raw})"
        is SyncOutcome.Ok -> outcome.identity
    }
    val completed = SyncEligibility.isCompleted(realPositionMs, durationMs, finished)
    enqueueItem(
        uid, identity,
        positionMs = realPositionMs,
        durationMs = durationMs,
        completed = completed,
        hidden = false,
        eventAt = System.currentTimeMillis(),
        title = buildDescription(media, history, identity),
        trigger = trigger
    )
    return "enqueued ${identity.toKey()} pos=${realPositionMs / 1000}s dur=${durationMs / 1000}s " +
        "completed=$completed"
}
