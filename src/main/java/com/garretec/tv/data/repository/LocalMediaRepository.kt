/*
 * Declares the data-access contract for locally stored media: writes and lookups on MediaEntity
 * rows, plus playback history, favorites, per-series browse positions and scrape status. Callers
 * get one-shot results from suspend members and live updates from the Flow-returning ones. Scrape
 * progress comes out two ways: observeScrapeStats streams an unnamed triple of counts, while
 * hasMediaForSource returns the nested ScrapeStats, whose derived totals are recomputed from its
 * stored counts on every read.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.BrowsePosition
import com.garretec.tv.data.database.entity.Favorite
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.model.MediaItemWithUserData
import kotlinx.coroutines.flow.Flow

/**
 * Only observeMediaBySourceAndTitle, observeScrapeStats, observeMediaBySource and observeAllMedia
 * are plain functions returning Flow; every other member is a suspend call and needs a coroutine.
 */
interface LocalMediaRepository {

    suspend fun upsertMediaList(mediaList: List<MediaEntity>)

    suspend fun deleteMediaById(tmdbId: Int): List<MediaEntity>

    suspend fun getMediaCount(tmdbId: Int): List<MediaEntity>

    suspend fun saveMediaBatch(mediaList: List<MediaEntity>)

    /**
     * This is one of two overloads, and the argument type alone picks the behaviour: a path yields
     * a nullable PlaybackHistory, while the Long form below returns a count.
     */
    suspend fun markMediaWatched(mediaPath: String): PlaybackHistory?

    /** Marks media still in REASONING since before [staleBefore] as failed; returns how many. */
    suspend fun markMediaWatched(staleBefore: Long): Int

    suspend fun updateMediaDetails(tmdbId: Int, mediaType: String, title: String, posterPath: String)

    suspend fun updateScrapeStatus(path: String, sourceId: String, status: ScrapeStatus)

    suspend fun removeFromFavorites(tmdbId: Int, mediaType: String)

    suspend fun deleteMediaByPath(path: String): PlaybackHistory?

    suspend fun updateMediaRatings(seriesName: String): PlaybackHistory?

    fun observeMediaBySourceAndTitle(path: String, sourceId: String): Flow<MediaEntity?>

    suspend fun observeMediaItem(tmdbId: Int, mediaType: String): Boolean

    suspend fun findMediaByTitle(path: String, sourceId: String): MediaEntity?

    suspend fun getScrapableMedia(): List<MediaEntity>

    suspend fun findMediaPage(page: String, key: Int, offset: Int?)

    /** The season and episode last browsed on a series' detail page. */
    suspend fun saveBrowsePosition(seriesKey: String, seasonNumber: Int, episodeNumber: Int?)

    suspend fun getBrowsePosition(seriesKey: String): BrowsePosition?

    suspend fun findMediaByIds(mediaList: List<String>, sourceId: String)

    /**
     * The overload is chosen by arity: this one-argument form takes a path prefix and returns
     * entities, while the two-argument form above returns nothing.
     */
    suspend fun findMediaByIds(pathPrefix: String): List<MediaEntity>

    /**
     * The Triple carries no field names, so readers depend on positional order; hasMediaForSource
     * offers the named ScrapeStats instead.
     */
    fun observeScrapeStats(): Flow<Triple<Int, Int, Int>>

    suspend fun searchMedia(
        path: String,
        overview: String?,
        posterPath: String?,
        tmdbId: String?,
        margin: String?
    )

    suspend fun clearAllMedia(): List<PlaybackHistory>

    suspend fun insertMediaIfMissing(seriesNames: List<String>): List<String>

    /**
     * Many neighbouring parameters share a type, such as the run of nullable Strings, so
     * positional calls can swap values silently; named arguments avoid that. Only mediaPath,
     * sourceId, title and isDocumentary are non-null.
     */
    suspend fun insertMediaEntry(
        mediaPath: String,
        sourceId: String,
        title: String,
        overview: String?,
        year: Int?,
        tmdbId: Int?,
        imdbId: String?,
        posterPath: String?,
        backdropPath: String?,
        logoPath: String?,
        logoUrl: String?,
        stillPath: String?,
        mediaType: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        seriesName: String?,
        genres: String?,
        tvdbId: Int?,
        isDocumentary: Boolean,
        runtimeMinutes: Int?,
        tagline: String?,
        productionCompaniesJson: String?,
        productionCountries: String?,
        status: String?,
        originalLanguage: String?,
        trailersJson: String?,
        tmdbRating: Float?,
        tmdbVoteCount: Int?,
        actorsJson: String?,
        directorsJson: String?
    ): Boolean

    suspend fun getUnscrapedMedia(): List<MediaItemWithUserData>

    suspend fun deleteMediaForSource(mediaPath: String): MediaEntity?

    suspend fun updateMediaSourcePath(tmdbId: Int, mediaType: String, syncStatus: String)

    /**
     * tmdbId comes last here, after two Strings, whereas most members take it first.
     */
    suspend fun updateMediaPlaybackInfo(
        type: String,
        mediaType: String,
        runtimeMinutes: Int?,
        tmdbId: Int
    ): List<MediaEntity>

    /** The files of a source whose scrape failed, for the reasoning phase. */
    suspend fun scrapeMedia(sourceId: String): List<MediaEntity>

    /**
     * In the returned ScrapeStats, reasoningPendingCount and skippedCount feed neither total. For
     * example, 3 pending, 5 success, 1 failed, 2 in progress and 4 reasoning-pending give
     * totalActiveCount 11 and completedCount 8, and isIdle stays false until both pending counts
     * reach zero.
     */
    suspend fun hasMediaForSource(sourceId: String): LocalMediaRepository.ScrapeStats

    fun observeMediaBySource(path: String): Flow<MediaEntity?>

    fun observeAllMedia(): Flow<List<MediaEntity>>

    /**
     * Like markMediaWatched, this is overloaded: a Long argument returns entity rows, and the
     * String overload below returns a nullable BrowsePosition.
     */
    suspend fun updateMediaTitle(timestamp: Long): List<MediaEntity>

    /** The browse position saved for a series key (findMediaPage saves it). */
    suspend fun updateMediaTitle(seriesKey: String): BrowsePosition?

    suspend fun findMediaByBsonId(tmdbId: Int): MediaEntity?

    suspend fun removeDuplicateMedia(): List<Favorite>

    suspend fun importPlayerMedia(): List<MediaEntity>

    suspend fun updateMediaFromDetail(tmdbId: Int): List<MediaEntity>

    suspend fun updatePlaybackPosition(tmdbId: Int, mediaType: String)

    suspend fun updateMediaArtwork(tmdbId: Int, mediaType: String, title: String, posterPath: String)

    suspend fun replaceMediaList()

    suspend fun insertMediaList(path: List<Int>): List<Int>

    suspend fun deleteMediaList(): List<Favorite>

    suspend fun setMediaScrapeResult(seriesName: String): List<MediaEntity>

    /**
     * The parameter order differs from findMediaByTitle, which takes path then sourceId; here the
     * folder path is followed by an id.
     */
    suspend fun findMediaBySourceAndPath(folderPath: String, mediaId: String): MediaEntity?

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
