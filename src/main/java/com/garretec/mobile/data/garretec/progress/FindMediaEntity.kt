package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.MediaEntity

/** Resolve the MediaEntity for a file, preferring the exact (path, sourceId) over a path-only match. */
internal class FindMediaEntity(
    private val manager: ProgressSyncManager,
    private val mediaPath: String,
    private val sourceId: String,
) {
    suspend operator fun invoke(): MediaEntity? {
        // The exact (path, sourceId) row wins; otherwise any row with the same path is returned,
        // even one from another source.
        return manager.progressSyncDao().mediaByPathAndSource(mediaPath, sourceId)
            ?: manager.progressSyncDao().mediaByPath(mediaPath)
    }
}
