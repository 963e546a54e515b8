package com.garretec.mobile.data.emby

internal fun selectEmbyMediaSource(
    item: EmbyItem?,
    requested: String?,
    versionKey: String,
): EmbyMediaSource? {
    val selected = if (item == null) {
        requested?.let(::EmbyMediaSource)
    } else if (requested != null) {
        // An unmatched requested id throws rather than falling back to another source.
        item.mediaSources?.firstOrNull { it.id == requested }
            ?: throw VersionUnavailableException(versionKey, "media_source_missing")
    } else {
        item.mediaSources?.firstOrNull()
    } ?: return null

    // Item-level streams fill in only the first source, and only when it lacks its own.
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
