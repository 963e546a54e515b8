package com.garretec.tv.data.subtitle

import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClientImpl

/**
 * WebDAV and SMB dependencies default to null, so a repository can be built from the OpenSubtitles
 * client alone.
 */
class SubtitleRepository(
    private val openSubtitlesClient: OpenSubtitlesClient,
    private val webDavClient: WebDavClientImpl? = null,
    private val smbConnectionPool: com.garretec.tv.data.network.smb.SmbConnectionPool? = null,
    private val smbConfigResolver: com.garretec.tv.data.network.smb.SmbConfigResolver? = null,
    private val movieHashManager: HashMatchLookup = HashMatchLookup,
    private val aiSelector: AiSubtitleSelector = AiSubtitleSelector()
) {

    companion object {
        /**
         * Thirty seconds (30_000 ms).
         */
        private const val SELECTION_TIMEOUT_MS = 30_000L
    }
}
