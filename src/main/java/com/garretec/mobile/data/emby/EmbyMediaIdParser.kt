/*
 * Picks which media source of an Emby item to use, and turns a source id, an item id and an
 * optional media-source choice into one string id and back. build writes the id and parse reads it
 * back.
 */
package com.garretec.mobile.data.emby

internal fun selectEmbyMediaSource(
    item: EmbyItem?,
    requested: String?,
    versionKey: String,
): EmbyMediaSource? {
    val selected = (if (item == null) {
        // With no item, a source holding only the requested id is made, or null is returned if
        // nothing was requested.
        requested?.let(::EmbyMediaSource)
    } else if (requested != null) {
        // A requested id that the item does not list throws rather than falling back to another
        // version.
        item.mediaSources?.firstOrNull { it.id == requested }
            ?: throw VersionUnavailableException(versionKey, "media_source_missing")
    } else {
        item.mediaSources?.firstOrNull()
    }) ?: return null

    // Item-level streams are copied in only when the selected source is the item's first source,
    // that source has no streams of its own, and the item has some.
    return if (item == null ||
        item.mediaSources?.firstOrNull() != selected ||
        !selected.mediaStreams.isNullOrEmpty() ||
        item.mediaStreams.isNullOrEmpty()
    ) {
        selected
    } else {
        selected.copy(mediaStreams = item.mediaStreams)
    }
}

/**
 * Media ids of Emby items: `emby://<sourceId>/<itemId>`, with `?mediaSourceId=<id>` when a version
 * other than the item's first media source is meant.
 */
object EmbyMediaIdParser {
    private const val PREFIX = "emby://"
    private const val MEDIA_SOURCE_PARAM = "mediaSourceId"

    data class Id(val sourceId: String, val itemId: String, val mediaSourceId: String? = null)

    fun build(sourceId: String, itemId: String, mediaSourceId: String? = null): String =
        if (mediaSourceId.isNullOrBlank()) "$PREFIX$sourceId/$itemId"
        else "$PREFIX$sourceId/$itemId?$MEDIA_SOURCE_PARAM=$mediaSourceId"

    /** Null for anything that is not an Emby id with both a source and an item. */
    fun parse(path: String?): Id? {
        if (path == null || !path.startsWith(PREFIX)) return null
        val rest = path.removePrefix(PREFIX)
        // Only the first mediaSourceId entry in the query counts, and a blank value reads as none.
        val mediaSourceId = rest.substringAfter('?', "").split('&')
            .firstOrNull { it.startsWith("$MEDIA_SOURCE_PARAM=") }
            ?.substringAfter('=')?.takeIf { it.isNotBlank() }
        val parts = rest.substringBefore('?').split('/').filter { it.isNotEmpty() }
        if (parts.size < 2) return null
        return Id(parts.first(), parts.last(), mediaSourceId)
    }
}
