/*
 * Turns a free-text search query into discovery results. It asks the AI scraper for a structured
 * intent, queries the media DAO with the intent's filters, and then narrows those rows locally by
 * genre, keyword and people. If the strict local filter leaves nothing, it relaxes step by step:
 * first keywords are dropped, then genres, then the database rating threshold is lowered, and
 * finally a plain title search runs on the raw query. Surviving rows are gated by media type,
 * mapped to DiscoveryUiModel and deduplicated by itemId. lastIntentMediaType exposes the media
 * type parsed in the latest call.
 */
package com.garretec.mobile.domain.ai

import app.discover.DiscoveryUiModel
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.util.MediaTitleResolver
import timber.log.Timber

class AISearchMediaUseCase(
    private val mediaDao: MediaDao,
    private val siliconFlowAI: SiliconFlowAiScraper
) {
    private companion object {
        const val AI_RESULT_MEDIA_TYPE_MOVIE = "movie"
        const val AI_RESULT_MEDIA_TYPE_TV = "tv"
    }

    /**
     * Volatile so a value written during the suspend call is visible to other threads that read it
     * afterward. It is reset to null at the start of each call, so it stays null when the source
     * list is empty or intent parsing fails.
     */
    @Volatile
    var lastIntentMediaType: String? = null
        private set

    /**
     * Returns null only when intent parsing fails, which tells the caller to fall back. An empty
     * sourceIds list returns an empty list without calling the AI.
     */
    suspend operator fun invoke(sourceIds: List<String>, userQuery: String): List<DiscoveryUiModel>? {
        val logger = Timber.Forest
        lastIntentMediaType = null
        if (sourceIds.isEmpty()) return emptyList()

        // The return inside run exits invoke itself, not just the lambda.
        val intent = siliconFlowAI.parseSearchIntent(userQuery) ?: run {
            logger.tag("Discover.Search")
            logger.w("🤖 AI intent parse returned null, fallback required")
            return null
        }

        lastIntentMediaType = intent.mediaType

        logger.tag("Discover.Search")
        logger.i(
            "🤖 AI intent parsed: sourceId=%s, mediaType=%s, genres=%s, minRating=%s, years=%s-%s, keywords=%s, actors=%s, directors=%s",
            sourceIds.joinToString(","), intent.mediaType, intent.genres, intent.minRating,
            intent.yearStart, intent.yearEnd, intent.keywords, intent.actors, intent.directors
        )

        // Both DAO queries share this cap, so local filtering only ever sees the first 300 rows in
        // sortBy order; matches beyond them are never considered.
        val primaryFetchLimit = 300
        val layeredFetchLimit = primaryFetchLimit

        val baseCandidates = mediaDao.searchWithFiltersBySources(
            sourceIds = sourceIds,
            mediaType = intent.mediaType,
            minRating = intent.minRating,
            yearStart = intent.yearStart,
            yearEnd = intent.yearEnd,
            sortBy = intent.sortBy,
            limit = primaryFetchLimit
        )

        // The boolean flags are ignoreKeywords, ignoreGenres and ignorePeople; this first pass
        // requires every criterion.
        var filtered = applyLocalFilter(baseCandidates, intent, false, false, false)

        if (filtered.isEmpty()) {
            filtered = applyLocalFilter(baseCandidates, intent, true, false, false)
            logger.tag("Discover.Search")
            logger.d(
                "🤖 AI fallback L1 (drop keywords): sourceId=%s, resultCount=%d",
                sourceIds.joinToString(","),
                filtered.size
            )
        }

        // Skipped when the intent names no actors or directors, so a genre-only query with no
        // match goes straight to the relaxed database query.
        if (filtered.isEmpty() && (intent.actors.isNotEmpty() || intent.directors.isNotEmpty())) {
            filtered = applyLocalFilter(baseCandidates, intent, true, true, false)
            logger.tag("Discover.Search")
            logger.d(
                "🤖 AI fallback L2 (drop keywords+genres): sourceId=%s, resultCount=%d",
                sourceIds.joinToString(","),
                filtered.size
            )
        }

        if (filtered.isEmpty()) {
            // 模糊匹配仅作为保底，并下调评分阈值
            val relaxedRating = intent.minRating?.let { (it - 1.0f).coerceAtLeast(6.0f) } // 下调 1 分，最低不低于 6.0
            // With minRating 7.5 this query uses 6.5. With 5.0 the coercion raises it to 6.0,
            // which is stricter than the original. A null rating stays null.
            val broadCandidates = mediaDao.searchWithFiltersBySources(
                sourceIds = sourceIds,
                mediaType = intent.mediaType,
                minRating = relaxedRating,
                yearStart = intent.yearStart,
                yearEnd = intent.yearEnd,
                sortBy = intent.sortBy,
                limit = layeredFetchLimit
            )
            // Genres and keywords are ignored here, but people are still required, now over the
            // broader candidate set.
            filtered = applyLocalFilter(broadCandidates, intent, true, true, false)
            logger.tag("Discover.Search")
            logger.d(
                "🤖 AI fallback L3 (relax rating to %s): sourceId=%s, resultCount=%d",
                relaxedRating,
                sourceIds.joinToString(","),
                filtered.size
            )
        }

        if (filtered.isEmpty()) {
            // This level works from the raw query text only and does not use the parsed intent.
            val keywordFallback = runKeywordFallback(sourceIds, userQuery)
            if (keywordFallback.isNotEmpty()) {
                logger.tag("Discover.Search")
                logger.i(
                    "🤖 AI fallback L4 (keyword grouped): sourceId=%s, queryLength=%d, resultCount=%d",
                    sourceIds.joinToString(","),
                    userQuery.length,
                    keywordFallback.size
                )
                // Title matches are still gated by media type. If that gate removes every row, an
                // empty list is returned rather than falling through.
                return keywordFallback
                    .filter { isAiCandidate(it, intent.mediaType) }
                    .map { it.toDiscoveryUiModel() }
                    .distinctBy { media -> media.itemId }
            }
        }

        // The type gate applies to whichever level produced the current list, and the number of
        // dropped rows is logged.
        val beforeFilterCount = filtered.size
        filtered = filtered.filter { isAiCandidate(it, intent.mediaType) }
        val droppedCount = beforeFilterCount - filtered.size
        if (droppedCount > 0) {
            logger.tag("Discover.Search")
            logger.w(
                "🤖 AI result gated: droppedNonTmdbMovie=%d, kept=%d, sourceIds=%s",
                droppedCount,
                filtered.size,
                sourceIds.joinToString(",")
            )
        }

        // distinctBy keeps the first row per itemId, so episodes of one series, which all map to
        // the same series itemId, collapse into one entry.
        return filtered.map { it.toDiscoveryUiModel() }.distinctBy { it.itemId }
    }

    private fun applyLocalFilter(
        candidates: List<MediaEntity>,
        intent: AISearchQuery,
        ignoreKeywords: Boolean,
        ignoreGenres: Boolean,
        ignorePeople: Boolean
    ): List<MediaEntity> {
        // Terms are trimmed, lowercased and stripped of blanks, so a list holding only blanks
        // counts as empty and matches everything.
        val genres = intent.genres.mapNotNull { it.trim().lowercase().takeIf(String::isNotBlank) }
        val keywords = intent.keywords.mapNotNull { it.trim().lowercase().takeIf(String::isNotBlank) }
        val actors = intent.actors.mapNotNull { it.trim().lowercase().takeIf(String::isNotBlank) }
        val directors = intent.directors.mapNotNull { it.trim().lowercase().takeIf(String::isNotBlank) }

        // Matching is substring containment on lowercased fields, including the raw JSON text of
        // actors and directors. Within one criterion any term suffices; across criteria all must
        // hold. For example, query genres action and drama accept media genres "drama, crime".
        return candidates.filter { media ->
            val mediaGenres = media.genres.orEmpty().lowercase()
            val mediaTitle = media.title.lowercase()
            val mediaSeries = media.seriesName.orEmpty().lowercase()
            val mediaActors = media.actorsJson.orEmpty().lowercase()
            val mediaDirectors = media.directorsJson.orEmpty().lowercase()

            val genreMatch = ignoreGenres ||
                genres.isEmpty() ||
                genres.any { mediaGenres.contains(it) || genreAliasMatch(mediaGenres, it) }

            val keywordMatch = ignoreKeywords ||
                keywords.isEmpty() ||
                keywords.any { mediaTitle.contains(it) || mediaSeries.contains(it) }

            val actorsMatch = ignorePeople ||
                    actors.isEmpty() ||
                    actors.any {
                        // Both sides drop the separator characters, so a name written with a dot
                        // between its parts still matches a query without it.
                        mediaActors.normalizePunctuation().contains(it.normalizePunctuation())
                    }

            val directorsMatch = ignorePeople ||
                    directors.isEmpty() ||
                    directors.any {
                        mediaDirectors.normalizePunctuation().contains(it.normalizePunctuation())
                    }

            genreMatch && keywordMatch && actorsMatch && directorsMatch
        }
    }

    /**
     * Maps the query genre to its canonical form and tests whether the entity's genres contain any
     * alias of it. A genre missing from the catalog returns false, leaving only the direct
     * substring check to match.
     */
    private fun genreAliasMatch(entityGenres: String, queryGenre: String): Boolean {
        val canonicalGenre = GenreAliasCatalog.aliasToCanonical[queryGenre.trim().lowercase()]
        if (canonicalGenre != null) {
            val aliases = GenreAliasCatalog.canonicalAliases[canonicalGenre].orEmpty()
            return aliases.any { alias ->
                entityGenres.contains(alias.lowercase())
            }
        }
        return false
    }

    /**
     * An intent type other than movie or tv, including blank, accepts either candidate kind.
     */
    private fun isAiCandidate(media: MediaEntity, intentMediaType: String): Boolean {
        return when (intentMediaType.trim().lowercase()) {
            AI_RESULT_MEDIA_TYPE_MOVIE -> media.isTmdbMovieCandidate()
            AI_RESULT_MEDIA_TYPE_TV -> media.isSeriesCandidate()
            else -> media.isTmdbMovieCandidate() || media.isSeriesCandidate()
        }
    }

    /**
     * Requires a series-like type plus either a tmdbId or a non-blank series name.
     */
    private fun MediaEntity.isSeriesCandidate(): Boolean {
        val isSeriesLikeType = mediaType == "tv" || mediaType == "episode" || mediaType == "series"
        if (!isSeriesLikeType) return false
        return tmdbId != null || !seriesName.isNullOrBlank()
    }

    /**
     * Movies without a tmdbId are never AI results.
     */
    private fun MediaEntity.isTmdbMovieCandidate(): Boolean {
        return tmdbId != null && mediaType == "movie"
    }

    /**
     * Removes every character in the class, wherever it appears in the string.
     */
    private fun String.normalizePunctuation(): String {
        return replace(Regex("[\u00b7\u30fb\uff65.\uff0e\u30fb]"), "")
    }

    private suspend fun runKeywordFallback(
        sourceIds: List<String>,
        userQuery: String
    ): List<MediaEntity> {
        val originalQuery = userQuery.trim()
        if (originalQuery.isBlank()) return emptyList()
        // Strips the listed words so that a query built around a role keeps mostly the name; one
        // word becomes a space instead of being removed.
        val simplifiedQuery = originalQuery
            .replace("导演", "")
            .replace("主演", "")
            .replace("演员", "")
            .replace("的", " ")
            .replace("作品", "")
            .trim()
        val queries = buildList {
            add(originalQuery)
            // The second query is added only when stripping changed the text, which avoids a
            // duplicate lookup.
            if (simplifiedQuery.isNotBlank() && simplifiedQuery != originalQuery) {
                add(simplifiedQuery)
            }
        }
        // Returns the first non-empty result, so the simplified query runs only when the original
        // finds nothing.
        queries.forEach { query ->
            val groupedCandidates = mediaDao.searchBySourcesAndTitleGrouped(
                sourceIds = sourceIds,
                query = query,
                limit = 50
            )
            if (groupedCandidates.isNotEmpty()) return groupedCandidates
        }
        return emptyList()
    }

    private fun MediaEntity.toDiscoveryUiModel(): DiscoveryUiModel {
        val isSeries = (mediaType == "episode" || mediaType == "tv" || mediaType == "series" || isDocumentary) && !seriesName.isNullOrBlank()
        val displayTitle = MediaTitleResolver.getDisplayTitle(this)
        
        // 当 tmdbId 为空时，分组键取 "NAME_" + seriesName
        val gridKey = tmdbId?.let { "TMDB_$it" } ?: if (!seriesName.isNullOrBlank()) "NAME_${seriesName}" else null
        
        // With tmdbId 42 the seriesKey is "TMDB_42" whatever the name is. Non-series rows always
        // get a null seriesKey.
        return DiscoveryUiModel(
            itemId = if (isSeries) "series://$seriesName" else localPath,
            sourceType = sourceType.name,
            embySourceId = null,
            title = displayTitle,
            posterUrl = posterPath?.let { UriResolver.toUri(it) },
            year = year,
            rating = tmdbRating,
            isSeries = isSeries,
            seriesKey = if (isSeries) gridKey else null
        )
    }
}
