/*
 * Serializes a snapshot as JSON to the cache file for a sort and language, creating parent
 * directories first.
 */
package com.garretec.mobile.domain.discover

import java.io.File
import timber.log.Timber

internal suspend fun TrailerFeedRepository.writeCache(
    sort: TrailerSort,
    requestedLanguage: String,
    snapshot: TrailerFeedRepository.Snapshot,
) = runCatching {
    val file = cacheFile(sort, requestedLanguage)
    file.parentFile?.mkdirs()
    // Write to a temporary file first, then move it into place
    val tmp = File(file.path + ".tmp")
    tmp.writeText(gson.toJson(snapshot))
    // If renaming fails, the contents are copied over and the temp file removed; any exception
    // here is logged instead of thrown.
    if (!tmp.renameTo(file)) {
        tmp.copyTo(file)
        tmp.delete()
    }
}.onFailure { Timber.w(it, "[TrailerFeed] cache write failed") }
