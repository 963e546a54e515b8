/*
 * Describes one file or directory entry, with optional per-backend identifiers, artwork, scrape
 * status and folder selection state.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ScrapeStatus

/**
 * Only name, path, directory flag, size and modification time are required; every backend-specific
 * field defaults to null and the selection state defaults to NONE.
 */
data class FileItem(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long,
    val lastModified: Long,
    val thumbnailUrl: String? = null,
    val embyType: String? = null, // Emby item type
    val primaryImageItemId: String? = null,
    val baiduFsId: Long? = null,
    val guangYaBizId: String? = null,
    val pan123FileId: String? = null,
    val pan123FileName: String? = null,
    val scrapeStatus: ScrapeStatus? = null,
    val folderScopeState: FolderSelectionState = FolderSelectionState.NONE
)
