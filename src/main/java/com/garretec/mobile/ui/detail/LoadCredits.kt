/*
 * Builds the cast list for the detail screen from credits that were either passed in already
 * fetched or loaded now, with directors listed before actors and the list capped.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbCredits
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import timber.log.Timber
import app.media.CastMember
import resources.R

suspend fun DetailViewModel.LoadCredits(
    tmdbId: Int,
    forceMediaType: String?,
    prefetchedCredits: com.garretec.tv.data.api.TmdbCredits?
): List<CastMember> {
    // An explicit media type wins over the current UI mode
    val isSeries = when (forceMediaType) {
        "tv" -> true
        "movie" -> false
        else -> _uiState.value.isSeriesMode
    }

    // Credits passed in skip the network call, so the media type chosen above only matters when
    // fetching.
    val credits = if (prefetchedCredits != null) {
        Timber.i("[Detail] Fetching credits REUSE prefetched tmdbId=%d type=%s cast=%d crew=%d", tmdbId, forceMediaType ?: "?", prefetchedCredits.cast?.size ?: 0, prefetchedCredits.crew?.size ?: 0)
        prefetchedCredits
    } else {
        Timber.d("[Detail] Fetching credits from TMDB API for id: %d", tmdbId)
        // For example, a null forceMediaType while the screen is in series mode fetches TV
        // credits.
        val r = if (isSeries) {
            tmdbService.getTvCredits(tmdbId, ApiKeys.TMDB, LanguageManager.tmdbLanguageCode)
        } else {
            tmdbService.getMovieCredits(tmdbId, ApiKeys.TMDB, LanguageManager.tmdbLanguageCode)
        }
        // Both fetch responses are rewrapped as TmdbCredits so each branch yields the same type.
        com.garretec.tv.data.api.TmdbCredits(r.cast, r.crew)
    }
    // The localized role label is resolved once and shared by every director entry.
    val directorLabel = context.getString(R.string.lbl_director)
    Timber.d("[Detail] [i18n] Director role label resolved: '$directorLabel' (locale=${LanguageManager.languageCode})")
    
    // Only crew whose job is exactly "Director" is kept, and a null crew list yields no directors.
    val directors = credits.crew?.filter { it.job == "Director" }
        ?.map { crew ->
            CastMember(
                id = crew.id,
                name = crew.name,
                role = directorLabel,
                profileUrl = crew.profile_path?.let { "https://cdn.example/t/p/w185$it" }
            )
        } ?: emptyList()
    Timber.d("[Detail] [i18n] Director count from TMDB: ${directors.size}")
    
    // Actors with no character name get an empty role instead of null.
    val actors = credits.cast?.map { member ->
        CastMember(
                id = member.id,
                name = member.name,
                role = member.character ?: "",
                profileUrl = member.profile_path?.let { "https://cdn.example/t/p/w185$it" }
            )
    } ?: emptyList()

    // Directors come first, so distinctBy keeps the director entry for a person who is also in the
    // cast; for example, 2 directors and 30 actors give 25 entries, with both directors kept.
    val combined = (directors + actors)
        .distinctBy { it.id }
        .take(25) // Limit to 25 total

    return combined
}
