/*
 * A feed entry for one movie trailer that derives an id, a YouTube thumbnail URL, a seven-day
 * "new" flag, a player item and a cover image with its aspect ratio, all from its own fields.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.player.TrailerPlayerItem
import com.garretec.mobile.ui.player.TrailerPresentation
import com.garretec.tv.data.model.TrailerInfo
import java.time.Instant

/** One item of the Trailers feed. */
data class TrailerFeedItem(
    val movieId: Int,
    val title: String,
    val overview: String,
    val releaseDate: String?,
    val rating: Double?,
    val poster: String?,
    val backdrop: String?,
    val trailer: TrailerInfo,
    val publishedAt: String?,
) {
    /**
     * Built from the movie id and the trailer key, so two trailers of one movie get distinct ids.
     */
    val id: String get() = "movie:$movieId:${trailer.key}"
    val thumbnail: String get() = "https://img.youtube.com/vi/${trailer.key}/mqdefault.jpg"

    /** "New" marker: published in the last 7 days. */
    val isNew: Boolean
        get() = try {
            // A null publishedAt throws here and an unparseable one throws in parse; the catch
            // turns both into false.
            val then = Instant.parse(publishedAt!!).epochSecond
            val now = Instant.now().epochSecond
            (now - then) in 0L..(7 * 86400L)
        } catch (_: Throwable) {
            false
        }

    /**
     * The year is the first four characters of releaseDate, or empty when it is null.
     */
    fun playerItem() = TrailerPlayerItem(
        id = id,
        trailer = trailer,
        presentation = TrailerPresentation(
            title = title,
            overview = overview,
            backdrop = backdrop,
            year = releaseDate?.take(4) ?: "",
        ),
        tmdbId = movieId,
    )

    /** Mixed-aspect tile source: image URL and its aspect ratio. */
    fun cover(): Pair<String, Float> {
        // Example: movieId 7 gives variant 1, so a poster is used at 0.75; movieId 9 gives 0,
        // which skips the poster and takes the backdrop at 16/9.
        val variant = movieId % 3
        if (variant != 0 && poster != null) {
            return poster to arrayOf(2f / 3f, 0.75f, 0.8f)[movieId % 3]
        }
        backdrop?.let { return it to arrayOf(16f / 9f, 1.6f, 4f / 3f)[movieId % 3] }
        // Falls back to a 2:3 poster and then to the 16:9 YouTube thumbnail.
        poster?.let { return it to 2f / 3f }
        return thumbnail to 16f / 9f
    }
}
