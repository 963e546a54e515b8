/*
 * Loads the cached JSON snapshot for a sort and language, or null when reading or parsing fails.
 */
package com.garretec.mobile.domain.discover

internal suspend fun TrailerFeedRepository.readCache(
    sort: TrailerSort,
    requestedLanguage: String,
): TrailerFeedRepository.Snapshot? = runCatching {
    gson.fromJson(cacheFile(sort, requestedLanguage).readText(), TrailerFeedRepository.Snapshot::class.java)
}.getOrNull()
