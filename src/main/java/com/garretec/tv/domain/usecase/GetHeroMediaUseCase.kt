package com.garretec.tv.domain.usecase

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.util.MediaItemMapper
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * UseCase for retrieving hero media items
 *
 * Purpose: Retrieves eligible media items for hero display
 *
 * Features:
 * - Gets hero-eligible media from database
 * - Returns mapped UnifiedMediaItem list
 * - Returns empty list if no eligible items found
 * - Triggers background OMDb refresh if data older than 30 days
 *
 * @param mediaDao DAO for media operations
 * @param omdbRepository Repository for OMDb data fetching
 */
class GetHeroMediaUseCase(
    private val mediaDao: MediaDao,
    private val omdbRepository: OmdbRatingsRepository
) {

    // Own scope for fire-and-forget OMDb refreshes, independent of the caller's scope
    private val scopeJob: CompletableJob = SupervisorJob()
    /**
     * SupervisorJob keeps one failed refresh batch from cancelling the scope used by later calls.
     */
    private val externalScope = CoroutineScope(scopeJob + Dispatchers.IO)

    /**
     * Get hero eligible media items
     *
     * @param limit Maximum number of items to return
     * @return List of UnifiedMediaItem mapped from the eligible media
     */
    suspend fun getHeroMedia(limit: Int): List<UnifiedMediaItem> {
        return withContext(Dispatchers.IO) {
            // Get eligible media from database
            val localMedia = withContext(Dispatchers.IO) {
                mediaDao.getHeroEligibleMedia(limit = limit)
            }

            // Return empty list if no eligible items found
            if (localMedia.isEmpty()) {
                Timber.w("🎬 [Hero] No eligible media found")
                return@withContext emptyList()
            }

            Timber.d("🎬 [Hero] Found ${localMedia.size} eligible media")

            // Map to UnifiedMediaItem
            val localMediaItems = localMedia.map { MediaItemMapper.toUnifiedMediaItem(it) }

            // Fire-and-forget: refresh OMDb data for items older than 30 days
            externalScope.launch {
                localMedia.map { item ->
                    launch {
                        // Each inner launch is a child of an ordinary Job, so an escaping
                        // exception would cancel the other items' refreshes.
                        try {
                            // The Long literal avoids Int overflow, since 2,592,000,000 ms exceeds
                            // Int.MAX_VALUE.
                            val thirtyDaysMs = 30L * 24 * 60 * 60 * 1000
                            // A null sync date means ratings were never fetched, so it always
                            // refreshes.
                            val needsRefresh = item.omdbSyncDate == null ||
                                    (System.currentTimeMillis() - item.omdbSyncDate) > thirtyDaysMs
                            if (needsRefresh) {
                                omdbRepository.fetchRatings(
                                    item.imdbId,
                                    item.title,
                                    item.year,
                                    item.localPath,
                                    item.sourceId
                                )
                            }
                        } catch (e: Exception) {
                            Timber.e(e, "🎬 [Hero] Failed to fetch OMDb ratings for ${item.title}")
                        }
                    }
                }.forEach { it.join() }
            }

            // Returned without waiting for the refreshes, so updated ratings are not reflected in
            // this list.
            localMediaItems
        }
    }

    /**
     * Clear all pending background OMDb requests and cleanup scope
     */
    fun clear() {
        // Cancelling the SupervisorJob is final: later getHeroMedia calls on this instance still
        // return items, but their refresh coroutines never run.
        scopeJob.cancel()
        Timber.d("🎬 [Hero] GetHeroMediaUseCase cleared, pending OMDb requests cancelled")
    }

}
