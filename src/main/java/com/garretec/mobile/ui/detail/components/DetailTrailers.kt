/*
 * Builds the ordered, de-duplicated trailer list for a detail screen. One primary source is chosen
 * by precedence: season trailers, then rich metadata trailers, then the state's own list. Simkl
 * trailers are converted and appended after it, with mapSimklTrailerType guessing their type from
 * the name. Keys decide uniqueness, and the first occurrence wins, so a primary entry hides a
 * Simkl entry with the same key.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.TrailerInfo
import timber.log.Timber
import java.util.Locale

fun collectTrailers(uiState: DetailUiState): ArrayList<TrailerInfo> {
    val seasonTrailers = uiState.seasonTrailers
    val richTrailers = uiState.richMeta?.trailers ?: emptyList()
    val simklTrailers = uiState.simklDetail?.trailers ?: emptyList()

    // Only the first non-empty source is used; sources are not combined.
    val primary: List<TrailerInfo> = when {
        seasonTrailers.isNotEmpty() -> seasonTrailers.map {
            TrailerInfo(
                key = it.key,
                type = it.type,
                name = it.name,
                site = it.site,
                official = it.official,
            )
        }

        richTrailers.isNotEmpty() -> richTrailers.map {
            TrailerInfo(
                key = it.key,
                type = it.type,
                name = it.name,
                site = it.site,
                official = it.official,
            )
        }

        else -> uiState.trailers ?: emptyList()
    }

    // The key comes from the youtube field and site is fixed; official is set when the name
    // contains "Official" in any case, and entries without a key are dropped.
    val simklMapped = simklTrailers.map { st ->
        TrailerInfo(
            key = st.youtube.orEmpty(),
            type = mapSimklTrailerType(st.name.orEmpty()),
            name = st.name.orEmpty(),
            site = "YouTube",
            official = st.name.orEmpty().contains("Official", ignoreCase = true),
        )
    }
        .filter { !it.key.isBlank() }

    // add returns false for a key already seen, and ArrayList keeps insertion order; primary keys
    // [a, b, a] and Simkl keys [b, c] give [a, b, c] with simklAdded 1.
    val seen = LinkedHashSet<String>()
    val merged = ArrayList<TrailerInfo>()
    primary.forEach { t ->
        if (!t.key.isBlank() && seen.add(t.key)) merged.add(t)
    }

    var simklAdded = 0
    simklMapped.forEach { t ->
        if (seen.add(t.key)) {
            merged.add(t)
            simklAdded++
        }
    }

    // Logs only when Simkl added at least one new trailer.
    if (simklAdded > 0) {
        Timber.d(
            "[TrailerSection] merged: primary=%d simkl=%d simklAdded=%d total=%d",
            primary.size,
            simklMapped.size,
            simklAdded,
            merged.size,
        )
    }
    return merged
}

/**
 * Checks run in order, so "Official Teaser Trailer" becomes Teaser and "Behind the Scenes Clip"
 * becomes Clip; null, blank or unmatched names become Trailer.
 */
private fun mapSimklTrailerType(name: String?): String {
    if (name.isNullOrBlank()) return "Trailer"
    // Locale.ROOT keeps lowercasing independent of the device language.
    val n = name.lowercase(Locale.ROOT)
    return when {
        n.contains("teaser") -> "Teaser"
        n.contains("trailer") || n.contains("promo") -> "Trailer"
        n.contains("clip") -> "Clip"
        n.contains("featurette") -> "Featurette"
        n.contains("behind the scenes") || n.contains("bts") -> "Behind the Scenes"
        n.contains("opening credits") -> "Clip"
        else -> "Trailer"
    }
}
