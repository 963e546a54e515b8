/*
 * Turns the repository's live list of media rows into a sorted list of display items.
 * observeAggregatedMedia debounces the row stream and runs aggregate under a mutex for each
 * settled list. aggregate groups rows by key: the TMDB id plus normalized type, else the series
 * name, else the file path. It then splits any group whose rows normalize to different types and
 * hands each group to addAggregatedItem, which emits either a SeriesItem with best-quality
 * identities or a LocalItem for the group's first row. normalizeMediaType drives grouping,
 * splitting and type choice alike, and items come out newest-added group first.
 */
package com.garretec.tv.domain.usecase

import android.net.Uri
import app.media.sort.MediaAddedRange
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.MediaTitleResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.Locale

class MediaAggregator(
    private val localMediaRepository: LocalMediaRepository
) {
    private val aggregationDebugPreviewLimit = 20
    private val aggregationMutex = kotlinx.coroutines.sync.Mutex() // Prevent concurrent aggregation
    // Weighted priority lists for "Best Version" selection
    private val VIDEO_QUALITY_WEIGHTS = mapOf("4K" to 40, "1080P" to 30, "720P" to 20, "SD" to 10)
    private val HDR_TYPE_WEIGHTS = mapOf("Dolby Vision" to 40, "HDR10+" to 30, "HDR10" to 20, "HDR" to 10)
    /**
     * Lookups need exact string matches, and a label absent from its map weighs 0. maxByOrNull
     * keeps the earliest of equal weights, so with "5.1" and "7.1" (both 10) the value from the
     * earlier row wins.
     */
    private val AUDIO_CODEC_WEIGHTS = mapOf(
        "Atmos" to 60, "DTS:X" to 50, "TrueHD" to 40, "DTS-HD" to 30, 
        "AC3" to 20, "5.1" to 10, "7.1" to 10, "AAC" to 5
    )

    /**
     * debounce(500L) collapses bursts of repository emissions into the last list seen after 500 ms
     * of quiet. Each surviving list is re-aggregated from scratch, so no result carries over
     * between emissions.
     */
    fun observeAggregatedMedia(): Flow<List<UnifiedMediaItem>> {
        return localMediaRepository.observeAllMedia()
            .debounce(500L)
            .map { entities ->
                aggregationMutex.withLock {
                    aggregate(entities)
                }
            }
    }

    private fun aggregate(entities: List<MediaEntity>): List<UnifiedMediaItem> {
        // Group key: TMDB id per normalized type, else series name, else the file itself
        val groups = entities.groupBy { entity ->
            val type = normalizeMediaType(entity)
            // Example: tmdbId 603 with mediaType "Movie" gives "TMDB_MOVIE_603", so a TV row and a
            // movie row sharing an id land in separate groups. NAME_ and FILE_ keys carry no type,
            // so their groups can still mix types.
            if (entity.tmdbId != null) {
                "TMDB_${type.uppercase(Locale.ROOT)}_${entity.tmdbId}"
            } else if (!entity.seriesName.isNullOrBlank()) {
                "NAME_${entity.seriesName}"
            } else {
                "FILE_${entity.localPath}"
            }
        }

        val aggregated = ArrayList<kotlin.Pair<UnifiedMediaItem, Long>>()
        for ((key, group) in groups) {
            val byType = group.groupBy { normalizeMediaType(it) }
            // Example: a "NAME_Foo" group holding tv and documentary rows becomes "NAME_Foo__TV"
            // and "NAME_Foo__DOCUMENTARY". After this step every group passed on has exactly one
            // normalized type.
            if (byType.size > 1) {
                Timber.w("⚠️ [Aggregation] Mixed types detected for key $key (${byType.keys}): split by normalized type")
                for ((type, typedEntities) in byType) {
                    addAggregatedItem(aggregated, "${key}__${type.uppercase(Locale.ROOT)}", typedEntities)
                }
                continue
            }
            addAggregatedItem(aggregated, key, group)
        }
        // groupBy keeps first-appearance order and the sort is stable, so groups with equal
        // timestamps stay in repository order. Groups whose timestamp is 0L sort last unless some
        // dateAdded is negative.
        return aggregated.sortedByDescending { it.second }.map { it.first }
    }

    private fun addAggregatedItem(
        target: MutableList<kotlin.Pair<UnifiedMediaItem, Long>>,
        key: String,
        entities: List<MediaEntity>
    ) {
        // Groups are never empty here, so min and max are non-null and the 0L fallback on the next
        // line applies only to an empty list.
        val mediaAddedRange = MediaAddedRange.fromDateAdded(entities.map { it.dateAdded })
        val sortTimestamp = mediaAddedRange.lastAddedAt ?: 0L
        Timber.d(
            "[MediaSort] aggregate files=%d first=%s last=%s",
            entities.size,
            mediaAddedRange.firstAddedAt,
            mediaAddedRange.lastAddedAt
        )
        
        val isTv = entities.any { normalizeMediaType(it) == "tv" }
        val isDocumentary = entities.any { normalizeMediaType(it) == "documentary" }
        // Single files and FILE_ keys never count as aggregated, even when the row is typed tv.
        val canAggregate = entities.size > 1 && !key.startsWith("FILE_")
        
        // Since each group has one normalized type, the flags reflect that type directly. Groups
        // typed "unknown" also end as "movie", the same result the canAggregate branch yields.
        val mediaType = when {
            isDocumentary -> "documentary"
            isTv -> "tv"
            canAggregate && entities.all { normalizeMediaType(it) == "movie" } -> "movie"
            else -> "movie" // Default fallback
        }

        val isSeries = mediaType == "tv" || mediaType == "documentary"
        
        // Log large aggregated groups
        if (canAggregate || isTv || isDocumentary) {
            if (entities.size > 10) {
                Timber.d("📊 [Aggregation] Key: $key | Type: $mediaType | isSeries: $isSeries | Items: ${entities.size}")
            }
        }
        
        // A lone tv or documentary row still takes this path and becomes a SeriesItem with
        // episodeCount 1.
        if (isSeries) {
            // Group by Series - Aggregated Identity
            // Best version picking across all files:
            // 1. Video Quality (4K > 1080P > 720P > SD)
            // 2. Audio Codec (Atmos > DTS:X > TrueHD > DTS-HD > AC3 > 5.1/7.1 > AAC)
            // 3. HDR (Dolby Vision > HDR10+ > HDR10 > HDR)
            
            val bestVideoIdentity = entities.map { it.videoIdentity }
                .filterNotNull()
                .filter { it.isNotBlank() }
                .maxByOrNull { VIDEO_QUALITY_WEIGHTS[it] ?: 0 }
            
            val bestHdrIdentity = entities.map { it.hdrIdentity }
                .filterNotNull()
                .filter { it.isNotBlank() }
                .maxByOrNull { HDR_TYPE_WEIGHTS[it] ?: 0 }
                
            val bestAudioIdentity = entities.map { it.audioIdentity }
                .filterNotNull()
                .filter { it.isNotBlank() }
                .maxByOrNull { AUDIO_CODEC_WEIGHTS[it] ?: 0 }
                
            // Title, overview, logos, year, genres and ids all come from this one row, while the
            // backdrop is searched for separately across the group. entities.first() cannot throw
            // because groups are non-empty.
            val representativePosterSource = entities.firstOrNull { !it.posterPath.isNullOrEmpty() } ?: entities.first()
            val first = representativePosterSource
            val displayTitle = MediaTitleResolver.getDisplayTitle(first)
            
            target.add(kotlin.Pair(UnifiedMediaItem.SeriesItem(
                id = key,
                title = displayTitle,
                thumbnailUri = first.posterPath?.let { android.net.Uri.parse(it) },
                backdropPath = entities.firstOrNull { !it.backdropPath.isNullOrBlank() }?.backdropPath,
                overview = first.overview,
                logoUrl = first.logoPath,
                logoPath = first.logoUrl,
                mediaType = mediaType, // DYNAMIC TYPE
                isDocumentary = isDocumentary,
                sourceId = first.sourceId,
                year = first.year,
                tmdbId = first.tmdbId,
                genres = splitGenres(first.genres),
                videoIdentity = bestVideoIdentity,
                audioIdentity = bestAudioIdentity,
                hdrIdentity = bestHdrIdentity,
                seriesKey = key,
                cover = first.posterPath,
                isSeries = isSeries,
                episodeCount = entities.size, // Real count
                representativePath = first.localPath,
                sourceEntity = first,
                firstAddedAt = mediaAddedRange.firstAddedAt,
                lastAddedAt = mediaAddedRange.lastAddedAt
            ), sortTimestamp))
        } else {
            // Non-series items: one entry for the group's first file
            val first = entities.first() 
            // For a multi-file movie group only this first row is shown, although its added range
            // spans every file in the group.
            val validTmdbId = first.tmdbId

            
            // The item id is the file path, not the group key, even when the group was keyed by
            // TMDB id.
            val id = first.localPath
            
            target.add(kotlin.Pair(UnifiedMediaItem.LocalItem(
                id = id,
                title = MediaTitleResolver.getDisplayTitle(first),
                thumbnailUri = first.posterPath?.let { Uri.parse(it) },
                overview = first.overview,
                logoUrl = first.logoPath,
                logoPath = first.logoUrl,
                mediaUri = Uri.parse(first.localPath),
                isPlayable = true,
                isDocumentary = first.isDocumentary,
                mediaType = first.mediaType,
                sourceId = first.sourceId,
                year = first.year,
                tmdbId = validTmdbId,
                genres = splitGenres(first.genres),
                videoIdentity = first.videoIdentity,
                audioIdentity = first.audioIdentity,
                hdrIdentity = first.hdrIdentity,
                backdropPath = first.backdropPath,
                filePath = first.localPath,
                size = first.fileSize,
                mimeType = null,
                duration = null,
                season = first.seasonNumber,
                episode = first.episodeNumber,
                seriesName = first.seriesName,
                source = null,
                sourceEntity = first,
                firstAddedAt = mediaAddedRange.firstAddedAt,
                lastAddedAt = mediaAddedRange.lastAddedAt
            ), sortTimestamp))
        }
    }

    /**
     * The documentary flag overrides whatever mediaType text the row has.
     */
    private fun normalizeMediaType(entity: MediaEntity): String {
        // Prioritize explicit documentary flag (maps to 'documentary')
        if (entity.isDocumentary) return "documentary"
        
        val type = entity.mediaType?.trim()?.lowercase() ?: ""
        return when {
            // Matching is by substring and tv is tested first, so "TV Movie" gives "tv" and
            // "tv_series" gives "tv". Null or any other text falls through to "unknown".
            type.contains("tv") || type.contains("series") -> "tv"
            type.contains("movie") -> "movie"
            type.isBlank() -> "unknown"
            else -> "unknown"
        }
    }

    private fun splitGenres(genresStr: String?): List<String>? {
        // Example: " Drama, Action,,Drama " gives ["Drama", "Action"]. A null input stays null,
        // and an empty string gives an empty list.
        return genresStr?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.distinct()
    }
}

/** The first and last time a file of the group was added; both null for an empty list. */
private fun MediaAddedRange.Companion.fromDateAdded(dates: List<Long>): MediaAddedRange =
    MediaAddedRange(dates.minOrNull(), dates.maxOrNull())
