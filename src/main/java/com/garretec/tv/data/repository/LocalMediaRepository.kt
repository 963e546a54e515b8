package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import kotlinx.coroutines.flow.Flow

/**
 * observe* methods return Flows; every other member is a suspend call that must run in a
 * coroutine.
 */
interface LocalMediaRepository {

    fun observeAllMedia(): Flow<List<MediaEntity>>

    fun observeMediaBySourceAndTitle(sourceId: String, title: String): Flow<MediaEntity?>

    /**
     * Each ScrapeStats counts reasoning-in-progress items as completed. totalActiveCount leaves
     * out reasoningPendingCount and skippedCount, and isIdle ignores in-progress reasoning. For
     * example, 2 pending, 5 succeeded, 1 failed and 1 in progress give a total of 9 and a
     * completed count of 7.
     */
    fun observeScrapeStats(): Flow<ScrapeStats>

    fun observeMediaItem(id: String): Flow<MediaEntity?>

    suspend fun getMediaCount(): Int

    /**
     * Takes the Int row id, while observeMediaItem takes its id as a String.
     */
    suspend fun getMediaById(id: Int): MediaEntity?

    suspend fun getMediaByTitle(title: String, sourceId: String): MediaEntity?

    suspend fun getMediaBySourceAndPath(sourceId: String, path: String): MediaEntity?

    suspend fun searchMedia(
        query: String,
        genre: String? = null,
        year: String? = null,
        minRating: String? = null,
        sourceId: String? = null
    ): List<MediaEntity>

    suspend fun getLatestMedia(): List<MediaEntity>

    suspend fun getUnscrapedMedia(): List<MediaEntity>

    suspend fun getAllMedia(): List<MediaEntity>

    suspend fun getRecentlyWatchedMedia(): List<MediaEntity>

    suspend fun getMediaByPath(path: String): MediaEntity?

    suspend fun getMediaByImdbId(imdbId: String): MediaEntity?

    suspend fun getEpisodesForSeries(seriesTitle: String): List<MediaEntity>

    suspend fun getMediaForSource(sourceId: String): List<MediaEntity>

    suspend fun getUnscrapedMediaForSource(sourceId: String): List<MediaEntity>

    suspend fun markSourceScrapePending(sourceId: String)

    suspend fun resetStaleScrapes(timeoutMs: Long)

    suspend fun findMediaPage(sourceId: String, limit: Int, offset: Int?): List<MediaEntity>

    suspend fun findMediaByIds(ids: List<Int>, sourceId: String): List<MediaEntity>

    suspend fun hasMediaForSource(sourceId: String): Boolean

    suspend fun insertMediaIfMissing(items: List<MediaEntity>)

    suspend fun removeDuplicateMedia()

    suspend fun upsertMediaList(items: List<MediaEntity>)

    suspend fun deleteMediaForSource(sourceId: String)

    suspend fun clearAllMedia()

    suspend fun saveMediaEntry(
        sourceId: String,
        path: String,
        title: String,
        originalTitle: String?,
        year: Int?,
        runtime: Int?,
        overview: String?,
        posterPath: String?,
        backdropPath: String?,
        genres: String?,
        releaseDate: String?,
        director: String?,
        cast: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        episodeTitle: String?,
        seriesTitle: String?,
        tmdbId: Int?,
        isSeries: Boolean,
        voteCount: Int?,
        imdbId: String?,
        language: String?,
        country: String?,
        certification: String?,
        logoPath: String?,
        tagline: String?,
        rating: Float?,
        episodeCount: Int?,
        status: String?,
        trailerUrl: String?
    )

    suspend fun insertMediaList(list: List<MediaEntity>)

    suspend fun deleteMediaList(list: List<MediaEntity>)

    suspend fun updateMediaTitle(id: Int, title: String)

    /**
     * Rows are addressed here by sourceId and path rather than by the Int id used by
     * markMediaWatched and deleteMediaById.
     */
    suspend fun updatePlaybackPosition(sourceId: String, path: String, duration: Int?, position: Int)

    suspend fun updateScrapeStatus(sourceId: String, path: String, status: ScrapeStatus)

    suspend fun markMediaWatched(id: Int)

    suspend fun updateMediaPlaybackInfo(id: Int, subtitlePreference: String, audioPreference: String)

    suspend fun updateMediaArtwork(id: Int, posterPath: String, backdropPath: String, logoPath: String)

    suspend fun deleteMediaById(id: Int)

    /**
     * Overload of the no-argument getMediaCount; here the source id is an Int, unlike the String
     * sourceId elsewhere.
     */
    suspend fun getMediaCount(sourceId: Int): Int

    suspend fun updateMediaSourcePath(id: Int, path: String)

    suspend fun setMediaScrapeResult(id: Int, result: String)

    /**
     * year and runtime are passed as Strings here, though saveMediaEntry takes them as Int?.
     */
    suspend fun updateMediaDetails(id: Int, title: String, year: String, runtime: String)

    /**
     * Status counts for the background metadata scrape queue.
     */
    data class ScrapeStats constructor(
        val pendingCount: Int,
        val successCount: Int,
        val failedCount: Int,
        val reasoningPendingCount: Int,
        val reasoningInProgressCount: Int = 0,
        val skippedCount: Int = 0
    ) {
        /** Pending, successful, failed and in-progress reasoning items together */
        val totalActiveCount get() = pendingCount + successCount + failedCount + reasoningInProgressCount
        /** Successful, failed and in-progress reasoning items together */
        val completedCount get() = successCount + failedCount + reasoningInProgressCount
        /** True when nothing is pending */
        val isIdle get() = pendingCount == 0 && reasoningPendingCount == 0
    }

}
