/*
 * Callback that turns a source's type into a protocol string and calls onNavigateToAddSource with
 * it and the source's id; SMB, WEBDAV, EMBY and PLEX map to their lowercase names, and any other
 * type falls back to webdav.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType

internal class SourceNavigationAction(
    private val source: MediaSourceEntity,
    private val onNavigateToAddSource: (protocol: String, sourceId: String?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val protocol = when (source.type) {
            SourceType.SMB -> "smb"
            SourceType.WEBDAV -> "webdav"
            SourceType.EMBY -> "emby"
            SourceType.PLEX -> "plex"
            else -> "webdav"
        }
        onNavigateToAddSource(protocol, source.id)
    }
}
