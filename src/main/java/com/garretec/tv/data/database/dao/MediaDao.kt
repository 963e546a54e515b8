/*
 * Declares every read and write on the media table: lookups by path, TMDB id, series or source,
 * grouped and filtered searches, live Flow queries, and single-column updates for scrape status,
 * ratings and scan bookkeeping. A scan pass must call markScopeFilesSeen for the files it found,
 * then incrementMissingForScope, then hideMissingForScope, so a row missed on three passes is
 * hidden rather than deleted and comes back when seen again. Several searches group by
 * COALESCE(tmdbId, seriesName, localPath), which folds all episodes of one series into one result
 * row. Queries marked with RANDOM() return a different sample on each call.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.network.smb.TimestampUpdate
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the media table. Rows are keyed by localPath plus sourceId; reads leave out hidden rows
 * unless the name says IncludingHidden.
 */
@Dao
interface MediaDao {
    /**
     * Filters on path alone, so a path stored under several sources returns one row per source.
     */
    @Query("SELECT * FROM media WHERE localPath = :path AND isHidden = 0")
    suspend fun getByPath(path: String): List<MediaEntity>

    /**
     * Emits null while no visible row has this path; with several sources, which row LIMIT 1 picks
     * is not fixed by the query.
     */
    @Query("SELECT * FROM media WHERE localPath = :path AND isHidden = 0 LIMIT 1")
    fun getByPathFlow(path: String): Flow<MediaEntity?>

    @Query("SELECT * FROM media WHERE localPath = :path AND sourceId = :sourceId AND isHidden = 0 LIMIT 1")
    suspend fun getByPathAndSource(path: String, sourceId: String): MediaEntity?

    @Query("SELECT * FROM media WHERE localPath = :path AND sourceId = :sourceId AND isHidden = 0 LIMIT 1")
    fun getByPathAndSourceFlow(path: String, sourceId: String): Flow<MediaEntity?>

    /**
     * Unlike getByPathAndSource this also returns rows hidden by the missing-count rules further
     * down.
     */
    @Query("SELECT * FROM media WHERE localPath = :path AND sourceId = :sourceId LIMIT 1")
    suspend fun getByPathAndSourceIncludingHidden(path: String, sourceId: String): MediaEntity?

    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND localPath IN (:paths)")
    suspend fun getByPathsAndSourceIncludingHidden(paths: List<String>, sourceId: String): List<MediaEntity>

    /** The stored remote payload of one 123pan file listed under [parentFileId], for its directory context. */
    @Query("SELECT remoteUrl FROM media WHERE sourceId = :sourceId AND remoteUrl LIKE '%\"parentFileId\":\"' || :parentFileId || '\"%' LIMIT 1")
    suspend fun getPan123DirectoryContextSample(sourceId: String, parentFileId: String): String?

    @Query("SELECT * FROM media WHERE isHidden = 0 ORDER BY dateAdded DESC")
    suspend fun getAll(): List<MediaEntity>

    @Query("SELECT * FROM media WHERE isHidden = 0 ORDER BY dateAdded DESC")
    fun getAllFlow(): Flow<List<MediaEntity>>

    /**
     * Both NULL and empty posterPath are left out, whereas getRandomRecommendations only drops
     * NULL.
     */
    @Query("SELECT * FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL AND posterPath != '' ORDER BY dateAdded DESC")
    fun getAllWithPostersFlow(): Flow<List<MediaEntity>>

    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0")
    suspend fun getFilesBySourceId(sourceId: String): List<MediaEntity>

    @Query("SELECT * FROM media WHERE sourceId = :sourceId")
    suspend fun getFilesBySourceIdIncludingHidden(sourceId: String): List<MediaEntity>

    /**
     * Matches only rows whose status text is exactly PENDING; hidden rows stay out even if
     * pending.
     */
    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND scrapeStatus = 'PENDING'")
    suspend fun getPendingScrapeFiles(sourceId: String): List<MediaEntity>

    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND scrapeStatus = 'FAILED'")
    suspend fun getFailedScrapeFiles(sourceId: String): List<MediaEntity>

    /**
     * Matches any media type, so when a movie and a series share the id LIMIT 1 returns one of
     * them.
     */
    @Query("SELECT * FROM media WHERE tmdbId = :tmdbId AND isHidden = 0 LIMIT 1")
    suspend fun getByTmdbId(tmdbId: Int): MediaEntity?

    @Query("SELECT * FROM media WHERE tmdbId = :tmdbId AND mediaType = :mediaType AND isHidden = 0")
    suspend fun getAllByTmdbId(tmdbId: Int, mediaType: String): List<MediaEntity>

    /**
     * Every type other than movie counts as an episode; rows sort by season then episode, with
     * NULL numbers first as SQLite orders them.
     */
    @Query("SELECT * FROM media WHERE tmdbId = :tmdbId AND mediaType != 'movie' AND isHidden = 0 ORDER BY seasonNumber, episodeNumber")
    suspend fun getEpisodesByTmdbId(tmdbId: Int): List<MediaEntity>

    @Query("SELECT * FROM media WHERE seriesName = :seriesName AND isHidden = 0 ORDER BY seasonNumber, episodeNumber")
    suspend fun getEpisodesBySeriesName(seriesName: String): List<MediaEntity>

    /**
     * Prefix match through LIKE: "/tv/Show/" matches "/tv/Show/S01/E01.mkv"; a % or _ inside the
     * prefix acts as a wildcard.
     */
    @Query("SELECT * FROM media WHERE localPath LIKE :pathPrefix || '%' AND isHidden = 0 ORDER BY seasonNumber, episodeNumber")
    suspend fun getEpisodesByPathPrefix(pathPrefix: String): List<MediaEntity>

    /**
     * Substring match on the genres text, so "Drama" also matches "Docudrama" since LIKE ignores
     * ASCII case; a null excludeTmdbId disables that exclusion, and rows with no tmdbId always
     * pass it.
     */
    @Query("SELECT * FROM media WHERE isHidden = 0 AND genres LIKE '%' || :genre || '%' AND localPath != :excludePath AND (:excludeTmdbId IS NULL OR tmdbId IS NULL OR tmdbId != :excludeTmdbId) ORDER BY RANDOM() LIMIT :limit")
    suspend fun getMediaByGenre(genre: String, excludePath: String, excludeTmdbId: Int?, limit: Int): List<MediaEntity>

    @Query("SELECT * FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL ORDER BY RANDOM() LIMIT :limit")
    suspend fun getRandomRecommendations(limit: Int): List<MediaEntity>

    /**
     * One row per tmdbId and mediaType pair; which row of a group supplies the other columns, and
     * so dateAdded for sorting, is not fixed by the query.
     */
    @Query("SELECT * FROM media WHERE isHidden = 0 AND tmdbId IS NOT NULL AND backdropPath IS NOT NULL GROUP BY tmdbId, mediaType ORDER BY dateAdded DESC LIMIT :limit")
    suspend fun getHeroEligibleMedia(limit: Int): List<MediaEntity>

    /**
     * Unrated rows count as 0 and so pass only when minScore is 0 or less; a NULL year never
     * passes. A series with ten episodes and tmdbId 100 yields a single row.
     */
    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND year >= :minYear AND COALESCE(tmdbRating, imdbRating, 0) >= :minScore GROUP BY COALESCE(tmdbId, seriesName, localPath) ORDER BY COALESCE(tmdbRating, imdbRating) DESC LIMIT :limit")
    suspend fun getHighRatedRecentGrouped(sourceId: String, minYear: Int, minScore: Float, limit: Int): List<MediaEntity>

    /**
     * Returns only rowid and tmdbId so a caller can pick from many candidates cheaply, then load
     * the chosen rows through getMediaByRowids.
     */
    @Query("SELECT rowid, tmdbId FROM media WHERE isHidden = 0 AND posterPath IS NOT NULL")
    suspend fun getRecommendationCandidates(): List<RecommendationCandidate>

    /**
     * No ORDER BY, so rows do not come back in the order of the rowids list.
     */
    @Query("SELECT * FROM media WHERE rowid IN (:rowids)")
    suspend fun getMediaByRowids(rowids: List<Long>): List<MediaEntity>

    /**
     * Substring match on title or seriesName, ASCII case ignored; results are grouped like
     * getHighRatedRecentGrouped.
     */
    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND (title LIKE '%' || :query || '%' OR seriesName LIKE '%' || :query || '%') GROUP BY COALESCE(tmdbId, seriesName, localPath) LIMIT :limit")
    suspend fun searchBySourceAndTitleGrouped(sourceId: String, query: String, limit: Int): List<MediaEntity>

    @Query("SELECT * FROM media WHERE sourceId IN (:sourceIds) AND isHidden = 0 AND (title LIKE '%' || :query || '%' OR seriesName LIKE '%' || :query || '%') GROUP BY COALESCE(tmdbId, seriesName, localPath) LIMIT :limit")
    suspend fun searchBySourcesAndTitleGrouped(sourceIds: List<String>, query: String, limit: Int): List<MediaEntity>

    /**
     * mediaType 'any' keeps all rows, 'movie' keeps movies, and any other value keeps every
     * non-movie, e.g. 'tv'. Null rating or year bounds switch that filter off. sortBy 'date' sorts
     * by dateAdded, 'year' by year, anything else by rating, always descending.
     */
    @Query("SELECT * FROM media WHERE sourceId IN (:sourceIds) AND isHidden = 0 AND (:mediaType = 'any' OR (:mediaType = 'movie' AND mediaType = 'movie') OR (:mediaType != 'movie' AND mediaType != 'movie')) AND (:minRating IS NULL OR COALESCE(tmdbRating, imdbRating, 0) >= :minRating) AND (:yearStart IS NULL OR year >= :yearStart) AND (:yearEnd IS NULL OR year <= :yearEnd) ORDER BY CASE WHEN :sortBy = 'date' THEN dateAdded WHEN :sortBy = 'year' THEN year ELSE COALESCE(tmdbRating, imdbRating, 0) END DESC LIMIT :limit")
    suspend fun searchWithFiltersBySources(
        sourceIds: List<String>,
        mediaType: String,
        minRating: Float?,
        yearStart: Int?,
        yearEnd: Int?,
        sortBy: String,
        limit: Int
    ): List<MediaEntity>

    /**
     * Plain substring match on the stored JSON text, so "Ann" also finds "Joanna" and can match
     * JSON keys as well as names.
     */
    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND actorsJson LIKE '%' || :query || '%' LIMIT :limit")
    suspend fun searchByActor(query: String, sourceId: String, limit: Int): List<MediaEntity>

    @Query("SELECT * FROM media WHERE sourceId = :sourceId AND isHidden = 0 AND directorsJson LIKE '%' || :query || '%' LIMIT :limit")
    suspend fun searchByDirector(query: String, sourceId: String, limit: Int): List<MediaEntity>

    /**
     * Returns the raw JSON of both columns; either may be null in a row because the filter
     * requires only one of them.
     */
    @Query("SELECT actorsJson, directorsJson FROM media WHERE isHidden = 0 AND (actorsJson IS NOT NULL OR directorsJson IS NOT NULL)")
    suspend fun getAllPeopleJson(): List<PeopleJsonResult>

    @Query("SELECT COUNT(*) FROM media WHERE sourceId IN (:sourceIds) AND isHidden = 0")
    suspend fun countFilesBySourceIds(sourceIds: List<String>): Int

    /**
     * COALESCE lets an empty scopeId argument count the rows whose scopeId is NULL.
     */
    @Query("SELECT COUNT(*) FROM media WHERE sourceId = :sourceId AND COALESCE(scopeId, '') = :scopeId AND isHidden = 0")
    fun getCountBySourceAndScope(sourceId: String, scopeId: String): Flow<Int>

    /**
     * A row with the same key is replaced whole, so columns not set on the new entity are lost.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(media: List<MediaEntity>)

    /**
     * Matched by localPath and sourceId; an entity with no matching row writes nothing.
     */
    @Update
    suspend fun update(media: MediaEntity)

    @Update
    suspend fun updateAll(media: List<MediaEntity>)

    /**
     * New rows are inserted and changed rows updated in one transaction.
     */
    @Transaction
    suspend fun upsertBatch(toInsert: List<MediaEntity>, toUpdate: List<MediaEntity>) {
        // Inserts run before updates, so an entity in both lists ends with its toUpdate values.
        insertAll(toInsert)
        updateAll(toUpdate)
    }

    /**
     * Writes each file's scan time and remote modification time in one transaction.
     */
    @Transaction
    suspend fun batchUpdateTimestamps(updates: List<TimestampUpdate>)

    /**
     * Removes rows outright, hidden ones included.
     */
    @Query("DELETE FROM media WHERE sourceId = :sourceId")
    suspend fun deleteBySourceId(sourceId: String)

    /**
     * No isHidden filter, so hidden rows change too, and lastScrapeDate is left as it was.
     */
    @Query("UPDATE media SET scrapeStatus = :status WHERE localPath = :path AND sourceId = :sourceId")
    suspend fun updateScrapeStatus(path: String, sourceId: String, status: String)

    @Query("UPDATE media SET scrapeStatus = :status, lastScrapeDate = :now WHERE localPath = :path AND sourceId = :sourceId")
    suspend fun updateScrapeStatusWithTimestamp(path: String, sourceId: String, status: String, now: Long = System.currentTimeMillis())

    @Query("UPDATE media SET scrapeStatus = 'FAILED', lastScrapeDate = :now WHERE localPath = :path AND sourceId = :sourceId")
    suspend fun markScrapeFailed(path: String, sourceId: String, now: Long = System.currentTimeMillis())

    /**
     * Moves rows stuck in REASONING to REASONING_FAILED when never stamped or stamped before
     * staleBefore; returns the number moved.
     */
    @Query("UPDATE media SET scrapeStatus = 'REASONING_FAILED' WHERE scrapeStatus = 'REASONING' AND (lastScrapeDate IS NULL OR lastScrapeDate < :staleBefore)")
    suspend fun markStaleReasoningAsFailed(staleBefore: Long): Int

    /**
     * Every score is overwritten, so passing null clears it; omdbSyncDate records when.
     */
    @Query("UPDATE media SET imdbRating = :imdbRating, metacriticScore = :metacriticScore, rtTomatometer = :rtTomatometer, rtAudienceScore = :rtAudienceScore, omdbSyncDate = :updatedAt WHERE localPath = :localPath AND sourceId = :sourceId")
    suspend fun updateRatings(
        localPath: String,
        sourceId: String,
        imdbRating: Float?,
        metacriticScore: Int?,
        rtTomatometer: Int?,
        rtAudienceScore: Int?,
        updatedAt: Long
    )

    /**
     * Stamps the sync time alone, leaving any stored rating as it was.
     */
    @Query("UPDATE media SET traktSyncDate = :syncDate WHERE localPath = :localPath AND sourceId = :sourceId")
    suspend fun updateTraktSyncDate(localPath: String, sourceId: String, syncDate: Long)

    @Query("UPDATE media SET traktRating = :rating, traktVotes = :votes, traktSyncDate = :syncDate WHERE localPath = :localPath AND sourceId = :sourceId")
    suspend fun updateTraktRating(localPath: String, sourceId: String, rating: Float, votes: Int?, syncDate: Long)

    /**
     * Resets the missing count and unhides each listed file, stamping lastScanned; returns the
     * number of rows changed. Paths with no row are ignored.
     */
    @Query("UPDATE media SET scopeId = :scanLibraryId, lastScanned = :updatedAt, missingCount = 0, isHidden = 0 WHERE sourceId = :sourceId AND localPath IN (:filePaths)")
    suspend fun markScopeFilesSeen(sourceId: String, scanLibraryId: String, filePaths: List<String>, updatedAt: Long): Int

    /**
     * Paired with hideIfMissingThresholdReached for single-file checks.
     */
    @Query("UPDATE media SET missingCount = missingCount + 1 WHERE localPath = :path AND sourceId = :sourceId")
    suspend fun incrementMissingCount(path: String, sourceId: String)

    /**
     * Hides once three misses are counted: counts 1 and 2 return 0, count 3 returns 1, and later
     * calls return 0 because the row is already hidden.
     */
    @Query("UPDATE media SET isHidden = 1 WHERE localPath = :path AND sourceId = :sourceId AND isHidden = 0 AND missingCount >= 3")
    suspend fun hideIfMissingThresholdReached(path: String, sourceId: String): Int

    /**
     * Counts a miss for every visible row of the scope whose lastScanned is before startedAt, i.e.
     * not stamped by markScopeFilesSeen in this pass when that used a time at or after startedAt.
     */
    @Query("UPDATE media SET missingCount = missingCount + 1 WHERE sourceId = :sourceId AND scopeId = :scopeId AND isHidden = 0 AND lastScanned < :startedAt")
    suspend fun incrementMissingForScope(sourceId: String, scopeId: String, startedAt: Long): Int

    /**
     * Same threshold of three as hideIfMissingThresholdReached, applied to the whole scope at
     * once.
     */
    @Query("UPDATE media SET isHidden = 1 WHERE sourceId = :sourceId AND scopeId = :scopeId AND isHidden = 0 AND missingCount >= 3")
    suspend fun hideMissingForScope(sourceId: String, scopeId: String): Int

    /**
     * Hides every visible row of the scope in all sources, regardless of its missing count.
     */
    @Query("UPDATE media SET isHidden = 1 WHERE scopeId = :scopeId AND isHidden = 0")
    suspend fun hideByScopeId(scopeId: String): Int

    /**
     * Returns 1 when the row exists and 0 otherwise; hidden rows are updated too.
     */
    @Query("UPDATE media SET parentPath = :parentPath, remoteUrl = :remoteUrl WHERE localPath = :localPath AND sourceId = :mediaSourceId")
    suspend fun updatePan123DirectoryContext(localPath: String, mediaSourceId: String, parentPath: String, remoteUrl: String): Int
}
