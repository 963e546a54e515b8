/*
 * Describes one listed folder or file as an immutable value whose id defaults to its path unless
 * another id is given. It also tells video files apart by the lowercased text after the last dot
 * of the name. A name with no dot is checked as having no extension.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.database.entity.ScrapeStatus

/**
 * One row of the file browser: a folder or file of a source, with its size and time, an optional
 * thumbnail and scrape status, the Emby/Plex item type and TMDB id where the server gives one, and
 * whether the folder is a chosen scan scope.
 */
data class FileEntry(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long = 0L,
    val modifiedTime: Long = 0L,
    val thumbnailUrl: String? = null,
    val scrapeStatus: ScrapeStatus? = null,
    val mediaType: String? = null,
    val tmdbId: String? = null,
    val id: String = path,
    val folderSelection: FolderSelectionState = FolderSelectionState.NONE,
) {
    /**
     * Computed from name on every read rather than stored, so it always equals name.
     */
    val fileName: String get() = name

    /**
     * Returns the folderSelection given at construction, because the entry itself never changes.
     */
    fun selectionState(): FolderSelectionState = folderSelection
}

/** The browser content's name for the same row. */
typealias FileBrowserEntry = FileEntry

/** Whether a listed file is a video by its extension (the one list of the sources' scanners). */
internal fun isVideoFile(fileName: String): Boolean =
    fileName.substringAfterLast('.', "").lowercase() in CloudDriveFile.VIDEO_EXTENSIONS
