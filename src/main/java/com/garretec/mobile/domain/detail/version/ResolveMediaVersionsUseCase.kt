/*
 * Builds a flow of version lists for one title, merging seed versions, then local matches, then
 * batches from every remote provider into one map keyed by versionKey. Each emission refreshes
 * playback progress and sorts with VersionSelection.ordering, using the seed's version key. Only
 * the last snapshot has isComplete true.
 */
package com.garretec.mobile.domain.detail.version

import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import timber.log.Timber

class ResolveMediaVersionsUseCase(
    val localRepo: LocalMediaRepository,
    private val historyRepo: PlaybackHistoryRepository,
    val remoteProviders: List<RemoteVersionProvider>,
    val sourceRepo: MediaSourceRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    fun execute(seed: VersionSeed): Flow<VersionsSnapshot> = flow {
        val tmdbId = seed.tmdbId
        // Insertion-ordered map, so a later entry with the same versionKey replaces the earlier
        // one in place.
        val mergedMap = java.util.LinkedHashMap<String, MediaVersion>()
        
        // 1. Initial cache
        seed.initialVersions.forEach { mergedMap[it.versionKey] = it }
        // The seed's own version overrides an initial entry that has the same key.
        seed.version?.let { mergedMap[it.versionKey] = it }

        // Without a positive id, or for non-movie types, only the seed version is emitted, once,
        // as complete.
        if (tmdbId == null || tmdbId <= 0 || seed.mediaType != "movie") {
            mergedMap.clear()
            seed.version?.let { mergedMap[it.versionKey] = it }
            emit(VersionsSnapshot(refreshProgress(mergedMap.values.toList()), isComplete = true))
            return@flow
        }

        // Sources are indexed by id so that each local item is mapped with its source, or with
        // null if its id is unknown.
        val sources = sourceRepo.deleteUnusedSources()
        val sourceMap = sources.associateBy { it.id }

        // 2. Local Search
        val localStart = System.currentTimeMillis()
        val locals = localRepo.getMediaCount(tmdbId)
        locals.forEach {
            val version = MediaVersionMapper.local(it, sourceMap[it.sourceId])
            mergedMap[version.versionKey] = version
        }

        // This first partial snapshot is sent before any remote provider answers.
        emit(VersionsSnapshot(refreshProgress(mergedMap.values.toList()).sortedWith(VersionSelection.ordering(seed.version?.versionKey)), isComplete = false))
        val localDuration = System.currentTimeMillis() - localStart
        Timber.i("[DetailVersions] local DONE count=%d durationMs=%d", mergedMap.size, localDuration)

        // 3. Remote Providers (Fragment-incremental)
        val remoteFlows = remoteProviders.map { provider ->
            provider.versions(tmdbId, seed.mediaType)
        }

        // Provider flows are collected concurrently, and every batch, from whichever provider,
        // triggers a fresh sorted snapshot.
        remoteFlows.merge().collect { batch ->
            batch.forEach { version ->
                val existing = mergedMap[version.versionKey]
                val existingMediaSourceId = (existing?.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId
                val newMediaSourceId = (version.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId
                // An entry that already has an Emby mediaSourceId is kept rather than replaced by
                // one without it.
                if (existingMediaSourceId != null && newMediaSourceId == null) {
                    Unit
                } else {
                    mergedMap[version.versionKey] = version
                }
            }
            emit(VersionsSnapshot(refreshProgress(mergedMap.values.toList()).sortedWith(VersionSelection.ordering(seed.version?.versionKey)), isComplete = false))
        }

        // This is sent only after all provider flows finish; if any of them throws, the flow ends
        // without it.
        emit(VersionsSnapshot(refreshProgress(mergedMap.values.toList()).sortedWith(VersionSelection.ordering(seed.version?.versionKey)), isComplete = true))
    }.flowOn(dispatcher)

    /**
     * Looks up progress for all versions in one repository call and returns copies whose progress
     * is set to null when no history exists.
     */
    suspend fun refreshProgress(versions: List<MediaVersion>): List<MediaVersion> {
        // 将所有版本的 HistoryKey 收集起来
        val historyKeys = versions.map { it.historyKey }
        // 一次性获取所有版本的播放进度
        val progressMap = historyRepo.getProgress(historyKeys)

        return versions.map { version ->
            val history = progressMap[version.historyKey]
            val freshProgress = if (history != null) {
                // Ticks are divided by 10000, so 50,000,000 ticks become 5,000 ms.
                VersionProgress(
                    positionMs = history.positionTicks / 10000,
                    durationMs = history.durationTicks?.let { it / 10000 },
                    lastPlayedAt = history.lastPlayedDate
                )
            } else null
            version.copy(progress = freshProgress)
        }
    }
}
