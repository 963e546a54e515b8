/*
 * Picks the TMDB search result that best matches a title, year and TV flag parsed elsewhere, or
 * returns null when no result is close enough. Titles are normalized, then compared with
 * Jaro-Winkler similarity. Each candidate gets a weighted score in 0..1 built from title
 * similarity, year closeness and agreement on movie versus TV. findBestMatch and findBestInPool
 * first look for an exact normalized title with a matching year. Failing that, they score up to
 * ten candidates, sort them by score and then by media-type score, and keep the top one only if it
 * reaches at least medium confidence.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.util.ParsedInfo
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

object MovieTitleScorer {

    /**
     * score is the weighted total. The component fields keep their default of 0 when the result
     * comes from an exact-match shortcut.
     */
    data class ScoredResult(
        val result: TmdbMovieResult,
        val score: Float,
        val confidence: ConfidenceLevel,
        val titleSimilarity: Float = 0f,
        val yearScore: Float = 0f,
        val originalTitleScore: Float = 0f,
        val mediaTypeScore: Float = 0f
    )

    enum class ConfidenceLevel { HIGH, MEDIUM, LOW }

    // Weighted scoring — title dominant
    private const val TITLE_WEIGHT = 0.55f
    private const val YEAR_WEIGHT = 0.25f
    /**
     * The weights sum to 1.0, so the total stays in 0..1 because every component score is itself
     * in 0..1.
     */
    private const val MEDIA_TYPE_WEIGHT = 0.20f

    // Confidence thresholds
    private const val CONFIDENCE_HIGH = 0.70f
    /**
     * Example: a perfect title with the right media type but no year scores 0.55 + 0.20 = 0.75,
     * which is HIGH. A perfect title alone scores exactly 0.55, which is MEDIUM.
     */
    private const val CONFIDENCE_MEDIUM = 0.55f

    /**
     * Only the scoring step applies this limit. The exact-match shortcuts scan every candidate.
     */
    private const val MAX_CANDIDATES = 10

    /**
     * The linked set keeps the order title, name, original title, and names that become equal
     * after normalization collapse into one entry.
     */
    fun collectTitleVariants(result: TmdbMovieResult): LinkedHashSet<String> {
        val variants = linkedSetOf<String>()
        result.title?.let { variants.add(normalizeTitle(it)) }
        result.name?.let { variants.add(normalizeTitle(it)) }
        result.unifiedOriginalTitle?.let { variants.add(normalizeTitle(it)) }
        return variants
    }

    fun collectTitleVariantsWithEnglish(result: TmdbMovieResult, englishTitles: Set<String>): Set<String> {
        val variants = collectTitleVariants(result).toMutableSet()
        for (title in englishTitles) {
            variants.add(normalizeTitle(title))
        }
        return variants
    }

    /**
     * A missing year on either side scores 0 rather than a neutral value, so an unknown year can
     * cost up to the full 0.25 year weight.
     */
    fun yearProximityScore(parsedYear: Int?, tmdbYear: Int?): Float {
        if (parsedYear == null || tmdbYear == null) return 0f
        val diff = abs(parsedYear - tmdbYear)
        return when {
            diff == 0 -> 1f
            diff == 1 -> 0.7f
            diff == 2 -> 0.3f
            else -> 0f
        }
    }

    fun releaseYear(result: TmdbMovieResult): Int? {
        // release_date wins over first_air_date. Its first four characters are read as the year,
        // so "2019-05-01" gives 2019, and short or non-numeric text gives null.
        val date = result.release_date ?: result.first_air_date ?: return null
        return if (date.length >= 4) date.substring(0, 4).toIntOrNull() else null
    }

    fun jaroWinklerSimilarity(s1: String, s2: String): Float {
        if (s1 == s2) return 1f
        if (s1.isEmpty() || s2.isEmpty()) return 0f

        val jaro = jaroDistance(s1, s2)
        val prefixLen = commonPrefixLength(s1, s2).coerceAtMost(4)

        // Each shared leading character, up to four, closes 10% of the remaining gap. For example,
        // jaro 0.9 with a prefix of 4 gives 0.9 + 0.4 × 0.1 = 0.94.
        return jaro + prefixLen * 0.1f * (1f - jaro)
    }

    private fun jaroDistance(s1: String, s2: String): Float {
        val len1 = s1.length
        val len2 = s2.length

        if (len1 == 0 && len2 == 0) return 1f

        // Characters count as matching only if they are no further apart than half the longer
        // length minus one.
        val matchWindow = max(len1, len2) / 2 - 1
        val s1Matches = BooleanArray(len1)
        val s2Matches = BooleanArray(len2)

        var matches = 0
        var transpositions = 0

        // Each character of s1 claims the first unclaimed equal character of s2 inside its window,
        // so the matching is greedy and in order.
        for (i in s1.indices) {
            val start = max(0, i - matchWindow)
            val end = min(i + matchWindow + 1, len2)
            for (j in start until end) {
                if (!s2Matches[j] && s1[i] == s2[j]) {
                    s1Matches[i] = true
                    s2Matches[j] = true
                    matches++
                    break
                }
            }
        }

        if (matches == 0) return 0f

        var k = 0
        // The matched characters of both strings are walked in parallel. k cannot run past len2
        // because both strings have the same number of matched flags.
        for (i in s1.indices) {
            if (!s1Matches[i]) continue
            while (!s2Matches[k]) k++
            if (s1[i] != s2[k]) transpositions++
            k++
        }

        // transpositions / 2 uses integer division. For MARTHA vs MARHTA there are 6 matches and 2
        // out-of-order positions, giving (1 + 1 + 5/6) / 3 ≈ 0.944.
        return (matches.toFloat() / len1 + matches.toFloat() / len2 + (matches - transpositions / 2) / matches.toFloat()) / 3f
    }

    private fun commonPrefixLength(s1: String, s2: String): Int {
        var len = 0
        val maxLen = min(s1.length, s2.length)
        for (i in 0 until maxLen) {
            // The comparison ignores case, although the callers in this object pass strings that
            // are already lowercased.
            if (s1[i].equals(s2[i], ignoreCase = true)) len++ else break
        }
        return len
    }

    fun normalizeTitle(title: String): String {
        var normalized = title.lowercase()
        // Runs of whitespace, hyphens, dots, underscores and colons become one space. Other
        // punctuation is then removed without adding a space, so "The.Matrix: Reloaded!" becomes
        // "the matrix reloaded".
        normalized = normalized.replace(Pattern.compile("[\\s\\-._:]+").toRegex(), " ")
        normalized = normalized.replace(Pattern.compile("[^\\p{L}\\p{N}\\s]").toRegex(), "")
        return normalized.trim()
    }

    fun scoreCandidate(query: ParsedInfo, result: TmdbMovieResult): ScoredResult {
        val normalizedQuery = normalizeTitle(query.title)
        val normalizedTitle = normalizeTitle(result.displayTitle)
        val originalTitle = result.unifiedOriginalTitle?.let { normalizeTitle(it) }

        // The title score is the better of the display-title and original-title similarities.
        // originalTitleScore still reports the original title alone.
        val titleScore = jaroWinklerSimilarity(normalizedQuery, normalizedTitle)
        val origScore = if (originalTitle != null) jaroWinklerSimilarity(normalizedQuery, originalTitle) else 0f
        val effectiveTitleScore = max(titleScore, origScore)

        val parsedYear = query.year
        val tmdbYear = releaseYear(result)
        val yearScore = yearProximityScore(parsedYear, tmdbYear)

        val queryIsTv = query.isTvShow
        // A result counts as TV if it has either a first air date or a name.
        val resultIsTv = result.first_air_date != null || result.name != null
        val mediaTypeScore = if (queryIsTv == resultIsTv) 1f else 0f

        // Example: title 0.9, year one off and media type matching gives 0.495 + 0.175 + 0.2 =
        // 0.87, which is HIGH.
        val totalScore = (effectiveTitleScore * TITLE_WEIGHT) + (yearScore * YEAR_WEIGHT) + (mediaTypeScore * MEDIA_TYPE_WEIGHT)

        val confidence = when {
            totalScore >= CONFIDENCE_HIGH -> ConfidenceLevel.HIGH
            totalScore >= CONFIDENCE_MEDIUM -> ConfidenceLevel.MEDIUM
            else -> ConfidenceLevel.LOW
        }

        return ScoredResult(
            result = result,
            score = totalScore,
            confidence = confidence,
            titleSimilarity = effectiveTitleScore,
            yearScore = yearScore,
            originalTitleScore = origScore,
            mediaTypeScore = mediaTypeScore
        )
    }

    fun findBestMatch(query: ParsedInfo, candidates: List<TmdbMovieResult>): ScoredResult? {
        if (candidates.isEmpty()) return null

        val normalizedQuery = normalizeTitle(query.title)

        // Exact match shortcut
        val exactMatch = candidates.firstOrNull { candidate ->
            normalizeTitle(candidate.displayTitle) == normalizedQuery &&
            (query.year == null || query.year == releaseYear(candidate))
        }
        // The shortcut compares only the display title, ignores media type and takes the first hit
        // in list order. The year must also be equal whenever the query has one.
        if (exactMatch != null) {
            Timber.i("🎯 [Scorer] Exact match found: '${exactMatch.displayTitle}' (ID=${exactMatch.id})")
            return ScoredResult(
                result = exactMatch,
                score = 1.0f,
                confidence = ConfidenceLevel.HIGH
            )
        }

        val limitedCandidates = candidates.take(MAX_CANDIDATES)
        // Confidence is reset to LOW here and recomputed below only for the winner. Among equal
        // totals, the candidate whose media type matches sorts first.
        val scored = limitedCandidates.map { scoreCandidate(query, it).copy(confidence = ConfidenceLevel.LOW) }
            .sortedWith(compareByDescending<ScoredResult> { it.score }
                .thenByDescending { it.mediaTypeScore })

        val best = scored.firstOrNull() ?: return null

        val finalConfidence = when {
            best.score >= CONFIDENCE_HIGH -> ConfidenceLevel.HIGH
            best.score >= CONFIDENCE_MEDIUM -> ConfidenceLevel.MEDIUM
            else -> ConfidenceLevel.LOW
        }

        // A LOW best match returns null, so callers cannot tell "no candidates" apart from "no
        // good candidate".
        if (finalConfidence != ConfidenceLevel.LOW) {
            val bestWithConf = best.copy(confidence = finalConfidence)
            Timber.i("🎯 [Scorer] Best match: '${bestWithConf.result.displayTitle}' score=${"%.2f".format(bestWithConf.score)} confidence=${bestWithConf.confidence} (title=${"%.2f".format(bestWithConf.titleSimilarity)}, year=${ "%.2f".format(bestWithConf.yearScore) }, originalTitle=${"%.2f".format(bestWithConf.originalTitleScore)}, mediaType=${"%.2f".format(bestWithConf.mediaTypeScore)})")
            return bestWithConf
        } else {
            Timber.w("⚠️ [Scorer] Low confidence: best score=${"%.2f".format(best.score)} < threshold=$CONFIDENCE_MEDIUM, will trigger AI fallback (title=${ "%.2f".format(best.titleSimilarity) }, year=${ "%.2f".format(best.yearScore) }, originalTitle=${ "%.2f".format(best.originalTitleScore) }, mediaType=${ "%.2f".format(best.mediaTypeScore) })")
            return null
        }
    }

    fun findBestInPool(query: ParsedInfo, candidatesWithPool: List<CandidateWithTitlePool>): ScoredResult? {
        if (candidatesWithPool.isEmpty()) return null

        val normalizedQuery = normalizeTitle(query.title)

        // contains needs an exact string match, so the pool entries must already be in
        // normalizeTitle form for this shortcut to fire, as collectTitleVariants produces them.
        val exactMatch = candidatesWithPool.firstOrNull { c ->
            c.titlePool.contains(normalizedQuery) &&
                (query.year == null || query.year == releaseYear(c.result))
        }
        if (exactMatch != null) {
            Timber.i("🎯 [Scorer] Exact match in pool: '${exactMatch.result.displayTitle}' (ID=${exactMatch.result.id})")
            return ScoredResult(
                result = exactMatch.result,
                score = 1.0f,
                confidence = ConfidenceLevel.HIGH
            )
        }

        val limitedCandidates = candidatesWithPool.take(MAX_CANDIDATES)
        val scored = limitedCandidates.map { c ->
            val normalizedQueryTitle = normalizeTitle(query.title)
            // The title score is the best similarity across the whole pool, and an empty pool
            // scores 0.
            val titleScore = c.titlePool.maxOfOrNull { jaroWinklerSimilarity(normalizedQueryTitle, it) } ?: 0f
            val yearScore = yearProximityScore(query.year, releaseYear(c.result))
            // This uses the same TV rule as scoreCandidate, so pool scoring and list scoring weigh
            // media type alike.
            val mediaScore = if (query.isTvShow == (c.result.first_air_date != null || c.result.name != null)) 1f else 0f
            val totalScore = (titleScore * TITLE_WEIGHT) + (yearScore * YEAR_WEIGHT) + (mediaScore * MEDIA_TYPE_WEIGHT)
            val confidence = when {
                totalScore >= CONFIDENCE_HIGH -> ConfidenceLevel.HIGH
                totalScore >= CONFIDENCE_MEDIUM -> ConfidenceLevel.MEDIUM
                else -> ConfidenceLevel.LOW
            }
            // The arguments are positional: originalTitleScore is 0 because original titles are
            // folded into the pool.
            ScoredResult(c.result, totalScore, confidence, titleScore, yearScore, 0f, mediaScore)
        }.sortedWith(compareByDescending<ScoredResult> { it.score }
            .thenByDescending { it.mediaTypeScore })

        val best = scored.firstOrNull() ?: return null
        val finalConf = when {
            best.score >= CONFIDENCE_HIGH -> ConfidenceLevel.HIGH
            best.score >= CONFIDENCE_MEDIUM -> ConfidenceLevel.MEDIUM
            else -> ConfidenceLevel.LOW
        }

        // As in findBestMatch, only MEDIUM or HIGH results are returned, with the confidence
        // recomputed from the best score.
        if (finalConf != ConfidenceLevel.LOW) {
            Timber.i("🎯 [Scorer] Best match: '${best.result.displayTitle}' score=${"%.2f".format(best.score)} confidence=$finalConf (title=${ "%.2f".format(best.titleSimilarity) }, year=${ "%.2f".format(best.yearScore) }, mediaType=${ "%.2f".format(best.mediaTypeScore) })")
            return best.copy(confidence = finalConf)
        } else {
            Timber.w("⚠️ [Scorer] Low confidence: best score=${"%.2f".format(best.score)} < threshold=$CONFIDENCE_MEDIUM")
            return null
        }
    }
}
