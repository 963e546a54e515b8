package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table after this class and each column after its property, since no names are
 * given, so renaming either changes the schema. localPath is the only key, so two items with the
 * same path share one row whatever their sourceId. dateAdded and lastScanned default to the clock
 * when an instance is built: copy() keeps the stored values, but building a fresh instance for an
 * existing path without passing them sets both to now.
 */
@Entity
data class MediaEntity(
    // ── Core identity ────────────────────────────────────────────────────────
    @PrimaryKey val localPath: String, // Key field (identity)
    val sourceId: String,
    val title: String,
    val year: Int? = null,
    val tmdbId: Int? = null,
    val imdbId: String? = null,
    val tvdbId: Int? = null,
    val mediaType: String,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,

    // ── Metadata ─────────────────────────────────────────────────────────────
    val overview: String? = null,
    val genres: String? = null,
    val posterPath: String? = null,
    val backdropPath: String? = null,
    val logoPath: String? = null,        // Local file path
    val logoUrl: String? = null,         // Remote URL
    val stillPath: String? = null,

    // ── Scan / cache bookkeeping ─────────────────────────────────────────────
    val dateAdded: Long = System.currentTimeMillis(),
    val lastScanned: Long = System.currentTimeMillis(),
    val lastScrapeDate: Long? = null,

    // ── Network / provider ───────────────────────────────────────────────────
    val sourceType: SourceType = SourceType.LOCAL,
    val remoteUrl: String? = null,

    // ── Grouping ─────────────────────────────────────────────────────────────
    val parentPath: String? = null,      // The directory containing this file
    val fileSize: Long = 0L,             // Size in bytes

    // ── Documentary classification ───────────────────────────────────────────
    /** True when this item is classified as a documentary. */
    val isDocumentary: Boolean = false,

    // ── Stream identity ──────────────────────────────────────────────────────
    /** Video stream signature. */
    val videoIdentity: String? = null,
    /** Audio stream signature. */
    val audioIdentity: String? = null,
    /** HDR / colour metadata. */
    val hdrIdentity: String? = null,

    /** Last-modified timestamp of the remote file (ms). */
    val remoteLastModified: Long? = null,

    /** Number of scans this file was missing. */
    val missingCount: Int = 0,

    /** Identifier for the logical library. */
    val scopeId: String? = null,

    /** Manual exclusion flag — if true, item is hidden. */
    val isHidden: Boolean = false,

    // ── Ratings & Critical Data ─────────────────────────────────────────────
    /** IMDb rating as a decimal */
    val imdbRating: Float? = null,

    /** Metacritic critic score */
    val metacriticScore: Int? = null,

    /** Rotten Tomatoes critic score */
    val rtTomatometer: Int? = null,

    /** Rotten Tomatoes audience score */
    val rtAudienceScore: Int? = null,

    // ── Rich Metadata & Production View ─────────────────────────────────────
    /** Runtime in minutes */
    val runtimeMinutes: Int? = null,

    /** Tagline */
    val tagline: String? = null,

    /** JSON list of production companies */
    val productionCompaniesJson: String? = null,

    /** Production countries */
    val productionCountries: String? = null,

    /** Production status */
    val status: String? = null,

    /** Original language */
    val originalLanguage: String? = null,

    /** JSON list of trailers */
    val trailersJson: String? = null,

    /** Timestamp of the last OMDB sync */
    val omdbSyncDate: Long? = null,

    // ── Multi-source ratings ────────────────────────────────────────────────
    /** TMDB rating as a decimal */
    val tmdbRating: Float? = null,
    /** TMDB votes count */
    val tmdbVoteCount: Int? = null,
    /** Timestamp of the last TMDB sync */
    val tmdbSyncDate: Long? = null,

    /** Trakt.tv rating as a decimal */
    val traktRating: Float? = null,
    /** Trakt.tv votes count */
    val traktVotes: Int? = null,
    /** Timestamp of the last Trakt sync */
    val traktSyncDate: Long? = null,

    // ── Backdrop visibility / cinematic focus ───────────────────────────────
    /** True if a backdrop is available */
    val hasBackdrop: Boolean = false,

    /** Focal point for backdrop cropping (X axis) */
    val backdropFocalX: Int? = null,

    /** Focal point for backdrop cropping (Y axis) */
    val backdropFocalY: Int? = null,

    /** Current status of the metadata scraping process */
    val scrapeStatus: ScrapeStatus = ScrapeStatus.PENDING,

    /** JSON list of cast */
    val actorsJson: String? = null,

    /** JSON list of directors */
    val directorsJson: String? = null
)
