package com.garretec.mobile.domain.detail.herotrailer

import com.garretec.tv.data.model.TrailerInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Strict YouTube trailer selector.
 *
 *  - Process-scoped blocklist: any key passed to [block] is excluded from later
 *    selections by default.
 */
object HeroTrailerSelector {

    private val blocked = ConcurrentHashMap.newKeySet<String>()
    /**
     * Matches keys of exactly 11 characters drawn from letters, digits, '_' and '-'.
     */
    private val keyPattern = Regex("^[A-Za-z0-9_-]{11}$")

    fun block(key: String) {
        blocked.add(key)
    }

    /** Prefers the "Trailer" type over "Teaser"; official status is only a
     *  tie-breaker after the type, never a reason to promote a teaser. */
    fun pick(
        trailers: List<TrailerInfo>,
        excluded: Set<String> = blocked,
    ): TrailerInfo? {
        // Passing an explicit set replaces the process blocklist instead of adding to it.
        val candidates = trailers
            .filter {
                it.site.equals("YouTube", ignoreCase = true) &&
                    it.key.matches(keyPattern) &&
                    it.key !in excluded
            }
            .filter {
                it.type.equals("Trailer", ignoreCase = true) ||
                    it.type.equals("Teaser", ignoreCase = true)
            }
        // An official teaser scores 50 and an unofficial trailer 100. On a tie, the earliest entry
        // in the list wins.
        return candidates.maxByOrNull { it.score() }
    }

    private fun TrailerInfo.score(): Int =
        (if (type.equals("Trailer", ignoreCase = true)) 100 else 40) +
            if (official) 10 else 0

    /**
     * When tmdbId is null or not positive, there is no rich meta to wait for.
     */
    fun sourcesSettled(
        richMetaLoaded: Boolean,
        richMetaError: Boolean,
        richMetaLoading: Boolean,
        seasonTrailersLoading: Boolean,
        tmdbId: Int?,
    ): Boolean = !richMetaLoading &&
        !seasonTrailersLoading &&
        (richMetaLoaded || richMetaError || (tmdbId ?: 0) <= 0)
}
