/*
 * Type strings as Emby reports them. DIRECTORY_TYPES lists five of them and leaves out movies,
 * episodes, music videos, trailers and plain videos.
 */
package com.garretec.mobile.data.emby

object EmbyMediaType {
    const val MOVIE = "Movie"
    const val SERIES = "Series"
    const val EPISODE = "Episode"
    const val SEASON = "Season"
    const val FOLDER = "Folder"
    const val BOX_SET = "BoxSet"
    const val COLLECTION_FOLDER = "CollectionFolder"
    const val MUSIC_VIDEO = "MusicVideo"
    const val TRAILER = "Trailer"
    const val VIDEO = "Video"
    val DIRECTORY_TYPES = listOf(SERIES, SEASON, FOLDER, BOX_SET, COLLECTION_FOLDER)
}
