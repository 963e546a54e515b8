/*
 * Maps a decoded Emby item onto the app's remote list model in one pass. Emby type names are read
 * through the Jellyfin item-kind enum, so items from both servers share one model. parseEmbyDate
 * feeds both the DTO's creation date and the last-added epoch millis.
 */
package com.garretec.mobile.data.emby

import android.net.Uri
import com.garretec.tv.data.model.UnifiedMediaItem
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import org.jellyfin.sdk.model.api.BaseItemDto
import org.jellyfin.sdk.model.api.BaseItemKind
import org.jellyfin.sdk.model.serializer.toUUIDOrNull

/**
 * An Emby item as a remote entry of the app's lists: its images through [client], the ids it
 * carries, and a BaseItemDto with the fields the lists read (kind, folder flag, rating, date
 * added). An item without an id throws; callers drop such items.
 */
fun EmbyItem.toRemoteItem(sourceId: String, client: EmbyApiClient): UnifiedMediaItem.RemoteItem {
    val itemId = requireNotNull(id) { "Emby item without Id" }
    // An unknown or missing type gives null: the DTO then says FOLDER, mediaType stays null, and
    // only the folder flag decides playability.
    val kind = type?.let(BaseItemKind::fromNameOrNull)
    // The item's own first backdrop tag wins; otherwise the parent's backdrop is requested without
    // a tag, both at width 1280.
    val backdrop = backdropImageTags?.firstOrNull()?.let { client.getImageUrl(itemId, "Backdrop", 1280, it, 0) }
        ?: parentBackdropItemId?.let { client.getImageUrl(it, "Backdrop", 1280) }
    // A non-UUID Emby id still gets a UUID derived from its bytes, so the same id always maps to
    // the same DTO id.
    val dto = BaseItemDto(
        id = itemId.toUUIDOrNull() ?: UUID.nameUUIDFromBytes(itemId.toByteArray()),
        type = kind ?: BaseItemKind.FOLDER,
        name = name,
        isFolder = isFolder,
        communityRating = communityRating,
        dateCreated = parseEmbyDate(dateCreated),
    )
    return UnifiedMediaItem.RemoteItem(
        id = itemId,
        title = name.orEmpty(),
        thumbnailUri = client.getBestImageUrl(this, 400)?.let(Uri::parse),
        backdropPath = backdrop,
        mediaUri = null,
        isPlayable = isFolder != true && kind != BaseItemKind.BOX_SET && kind != BaseItemKind.SERIES,
        mediaType = when (kind) {
            BaseItemKind.MOVIE -> "movie"
            BaseItemKind.SERIES -> "series"
            BaseItemKind.EPISODE -> "episode"
            else -> null
        },
        sourceId = sourceId,
        year = productionYear,
        overview = overview,
        tmdbId = providerIds?.entries?.firstOrNull { it.key.equals("Tmdb", true) }?.value?.toIntOrNull(),
        genres = genres,
        logoUrl = imageTags?.get("Logo")?.let { client.getImageUrl(itemId, "Logo", 600, it) },
        lastContentAddedAtMillis = parseEmbyDate(dateLastContentAdded ?: dateCreated)
            ?.toInstant(ZoneOffset.UTC)?.toEpochMilli(),
        serverId = sourceId,
        jellyfinItem = dto,
        imdbId = providerIds?.entries?.firstOrNull { it.key.equals("Imdb", true) }?.value,
    )
}

/** Emby's ISO-8601 dates ("2024-01-03T00:00:00.0000000Z") as UTC date-times; null if absent or unreadable. */
private fun parseEmbyDate(value: String?): LocalDateTime? = value?.takeIf { it.isNotBlank() }?.let {
    // A date without an offset fails to parse and gives null; e.g. 08:00 at +08:00 becomes 00:00
    // UTC, which can move the day back by one.
    runCatching { OffsetDateTime.parse(it).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() }.getOrNull()
}
