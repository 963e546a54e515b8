/*
 * Click action for a source entry that logs the click and then opens the file browser for that
 * source's id.
 */
package com.garretec.mobile.ui.files

import timber.log.Timber

class SourceClickAction(
    private val source: com.garretec.tv.data.database.entity.MediaSourceEntity,
    private val onNavigateToFileBrowser: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Plex sources are logged at info level, and all other types at debug level with their
        // type included.
        if (source.type == com.garretec.tv.data.database.entity.SourceType.PLEX) {
            Timber.i("[FilesScreen][Plex] source entry clicked, opening file browser: sourceId=${source.id}")
        } else {
            Timber.d(
                "[FilesScreen] source entry clicked, opening file browser: sourceId=${source.id}, type=${source.type}"
            )
        }
        onNavigateToFileBrowser(source.id)
    }
}
