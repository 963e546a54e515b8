/*
 * Runs SmbSubtitleScan for the media URI on the IO dispatcher and keeps only files whose names end
 * in .xml or .json, in any case, as DanmakuLocalFile entries. Any exception is logged and yields
 * an empty list.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile
import com.garretec.mobile.ui.player.subtitle.SmbSubtitleScan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend inline fun scanSmbDanmaku(uri: Uri, viewModel: PlayerViewModel): List<DanmakuLocalFile> {
    return try {
        Timber.d("[Danmaku] SMB scanning for uri: $uri")
        val smbProvider = viewModel.smbProvider
        val danmakuFiles = withContext(Dispatchers.IO) {
            SmbSubtitleScan(uri, smbProvider).scan()
        }
        danmakuFiles
            .filter { it.name.lowercase().let { n -> n.endsWith(".xml") || n.endsWith(".json") } }
            .map { DanmakuLocalFile(it.uri, it.name, if (it.name.endsWith(".xml", ignoreCase = true)) DanmakuFormat.XML else DanmakuFormat.JSON) }
    } catch (e: Exception) {
        Timber.e(e, "[Danmaku] SMB scan failed")
        emptyList()
    }
}
