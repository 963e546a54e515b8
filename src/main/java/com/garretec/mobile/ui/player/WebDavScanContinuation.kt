/*
 * Lists files beside the media URI through the view model's WebDAV provider on the IO dispatcher,
 * using the current media's credentials or default ones. It returns the .xml and .json files as
 * DanmakuLocalFile entries; any failure is logged and gives an empty list.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile
import com.garretec.mobile.ui.player.subtitle.WebDavCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend inline fun scanWebDavDanmaku(uri: Uri, viewModel: PlayerViewModel): List<DanmakuLocalFile> {
    return try {
        // A null path returns an empty list. Otherwise the text before the last slash is kept,
        // e.g. /a/b/c.mp4 gives /a/b, while /c.mp4 stays unchanged; the result is only logged.
        val parentPath = (uri.path ?: return emptyList()).let {
            val idx = it.lastIndexOf('/')
            if (idx > 0) it.substring(0, idx) else it
        }
        Timber.d("[Danmaku] WebDAV scanning directory: $parentPath")
        val creds = viewModel.media?.let { viewModel.webDavCredentials(it) } ?: WebDavCredentials()
        val webDavProvider = viewModel.webDavProvider
        val danmakuFiles = withContext(Dispatchers.IO) {
            webDavProvider.listSiblingFiles(uri, creds)
        }
        danmakuFiles
            .filter { it.name.lowercase().let { n -> n.endsWith(".xml") || n.endsWith(".json") } }
            .map { DanmakuLocalFile(it.uri, it.name, if (it.name.endsWith(".xml", ignoreCase = true)) DanmakuFormat.XML else DanmakuFormat.JSON) }
    } catch (e: Exception) {
        Timber.e(e, "[Danmaku] WebDAV scan failed")
        emptyList()
    }
}
