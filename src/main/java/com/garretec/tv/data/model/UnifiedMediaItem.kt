/*
 * Gives UI and data code one shape for five kinds of media entry: local files, Jellyfin-backed
 * remote items, metadata-only entries, WebDAV files and grouped series. The shared properties are
 * declared once on the sealed interface, and every data class overrides all of them, then adds its
 * own fields such as a file path, a server id or a series key. Because the interface is sealed, a
 * `when` over an item can cover every subtype without an else branch, so adding a subtype makes
 * each exhaustive `when` stop compiling until it handles the new case. Data classes compare every
 * constructor value, including any embedded entity or SDK object.
 */
package com.garretec.tv.data.model

import android.net.Uri
import com.garretec.tv.data.database.entity.MediaEntity
import org.jellyfin.sdk.model.api.BaseItemDto

/**
 * Unified media item representation that abstracts differences between
 * local files, WebDAV files, and Jellyfin items.
 */
sealed interface UnifiedMediaItem {
    /**
     * Two items with the same id are equal only when every other constructor value also matches,
     * since data-class equality does not look at id alone.
     */
    val id: String
    val title: String
    val thumbnailUri: Uri?
    val backdropPath: String?
    val backdropFocalX: Int?
    val backdropFocalY: Int?
    val mediaUri: Uri?
    val isPlayable: Boolean
    /**
     * Every subtype defaults this to false, so a documentary is only marked when the caller passes
     * true.
     */
    val isDocumentary: Boolean
    /**
     * This is a free-form string, not an enum. Its default differs by subtype: "movie" for
     * LocalItem, MetaOnlyItem and WebDavItem, "series" for SeriesItem, and null for RemoteItem.
     */
    val mediaType: String?
    val sourceId: String?
    val year: Int?
    val overview: String?
    val tmdbId: Int?
    val genres: List<String>?
    val videoIdentity: String?
    val audioIdentity: String?
    val hdrIdentity: String?
    val logoPath: String?
    val logoUrl: String?

    data class LocalItem(
        override val id: String,
        override val title: String,
        override val thumbnailUri: Uri?,
        override val backdropPath: String? = null,
        override val backdropFocalX: Int? = null,
        override val backdropFocalY: Int? = null,
        override val mediaUri: Uri?,
        override val isPlayable: Boolean = true,
        override val isDocumentary: Boolean = false,
        override val mediaType: String? = "movie",
        override val sourceId: String? = "local",
        override val year: Int? = null,
        override val overview: String? = null,
        override val tmdbId: Int? = null,
        override val genres: List<String>? = null,
        override val videoIdentity: String? = null,
        override val audioIdentity: String? = null,
        override val hdrIdentity: String? = null,
        override val logoPath: String? = null,
        override val logoUrl: String? = null,
        val filePath: String,
        val size: Long,
        val mimeType: String?,
        val duration: Long?,
        val season: Int? = null,
        val episode: Int? = null,
        val seriesName: String? = null,
        val source: String? = "local",
        val sourceEntity: MediaEntity? = null,
        val firstAddedAt: Long? = sourceEntity?.dateAdded,
        val lastAddedAt: Long? = sourceEntity?.dateAdded
    ) : UnifiedMediaItem

    /**
     * This is the only subtype with no default for isPlayable, so every caller must decide it. It
     * also needs a serverId and the full Jellyfin BaseItemDto. Unlike the other subtypes,
     * mediaType and sourceId default to null here.
     */
    data class RemoteItem(
        override val id: String,
        override val title: String,
        override val thumbnailUri: Uri?,
        override val backdropPath: String? = null,
        override val backdropFocalX: Int? = null,
        override val backdropFocalY: Int? = null,
        override val mediaUri: Uri?,
        override val isPlayable: Boolean,
        override val isDocumentary: Boolean = false,
        override val mediaType: String? = null,
        override val sourceId: String? = null,
        override val year: Int? = null,
        override val overview: String? = null,
        override val tmdbId: Int? = null,
        override val genres: List<String>? = null,
        override val videoIdentity: String? = null,
        override val audioIdentity: String? = null,
        override val hdrIdentity: String? = null,
        override val logoPath: String? = null,
        override val logoUrl: String? = null,
        val lastContentAddedAtMillis: Long? = null,
        val serverId: String,
        val jellyfinItem: BaseItemDto,
        val imdbId: String? = null
    ) : UnifiedMediaItem

    /**
     * This subtype can be built from an id and a title alone, because its thumbnailUri and
     * mediaUri default to null and isPlayable defaults to false. Its sourceId defaults to "tmdb".
     * It adds a posterPath and a voteAverage that the other subtypes lack.
     */
    data class MetaOnlyItem(
        override val id: String,
        override val title: String,
        override val thumbnailUri: Uri? = null,
        override val backdropPath: String? = null,
        override val backdropFocalX: Int? = null,
        override val backdropFocalY: Int? = null,
        override val mediaUri: Uri? = null,
        override val isPlayable: Boolean = false,
        override val isDocumentary: Boolean = false,
        override val mediaType: String? = "movie",
        override val sourceId: String? = "tmdb",
        override val year: Int? = null,
        override val overview: String? = null,
        override val tmdbId: Int? = null,
        override val genres: List<String>? = null,
        override val videoIdentity: String? = null,
        override val audioIdentity: String? = null,
        override val hdrIdentity: String? = null,
        override val logoPath: String? = null,
        override val logoUrl: String? = null,
        val posterPath: String? = null,
        val voteAverage: Double? = null
    ) : UnifiedMediaItem

    /**
     * Here sourceId has no default and must always be supplied, unlike LocalItem and MetaOnlyItem,
     * which fill it in themselves. A filePath is also required, while duration and sourceEntity
     * stay optional.
     */
    data class WebDavItem(
        override val id: String,
        override val title: String,
        override val thumbnailUri: Uri?,
        override val backdropPath: String? = null,
        override val backdropFocalX: Int? = null,
        override val backdropFocalY: Int? = null,
        override val mediaUri: Uri?,
        override val isPlayable: Boolean = true,
        override val isDocumentary: Boolean = false,
        override val mediaType: String? = "movie",
        override val sourceId: String?,
        override val year: Int? = null,
        override val overview: String? = null,
        override val tmdbId: Int? = null,
        override val genres: List<String>? = null,
        override val videoIdentity: String? = null,
        override val audioIdentity: String? = null,
        override val hdrIdentity: String? = null,
        override val logoPath: String? = null,
        override val logoUrl: String? = null,
        val filePath: String,
        val duration: Long? = null,
        val sourceEntity: MediaEntity? = null
    ) : UnifiedMediaItem

    /**
     * By default this is not playable and has no mediaUri; episodeCount defaults to 0 and
     * seriesKey must be given. As in LocalItem, firstAddedAt and lastAddedAt default to
     * sourceEntity?.dateAdded, read once at construction. For example, an entity whose dateAdded
     * is 1000 sets both to 1000 unless they are passed explicitly. With no sourceEntity, both stay
     * null.
     */
    data class SeriesItem(
        override val id: String,
        override val title: String,
        override val thumbnailUri: Uri?,
        override val backdropPath: String? = null,
        override val backdropFocalX: Int? = null,
        override val backdropFocalY: Int? = null,
        override val mediaUri: Uri? = null,
        override val isPlayable: Boolean = false,
        override val isDocumentary: Boolean = false,
        override val mediaType: String? = "series",
        override val sourceId: String?,
        override val year: Int? = null,
        override val overview: String? = null,
        override val tmdbId: Int? = null,
        override val genres: List<String>? = null,
        override val videoIdentity: String? = null,
        override val audioIdentity: String? = null,
        override val hdrIdentity: String? = null,
        override val logoPath: String? = null,
        override val logoUrl: String? = null,
        val seriesKey: String,
        val cover: String? = null,
        val isSeries: Boolean = true,
        val episodeCount: Int = 0,
        val representativePath: String? = null,
        val sourceEntity: MediaEntity? = null,
        val seriesName: String? = null,
        val firstAddedAt: Long? = sourceEntity?.dateAdded,
        val lastAddedAt: Long? = sourceEntity?.dateAdded
    ) : UnifiedMediaItem
}
