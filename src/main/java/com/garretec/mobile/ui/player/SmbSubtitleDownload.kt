/*
 * Downloads a subtitle addressed by an SMB URI into a local file, then imports it on the main
 * thread. Connection settings come from the URI, and the file is fetched through the shared
 * connection pool. The host is then notified, and subtitleFileImport decides how the file is
 * loaded. Any exception is only logged, so callers get no signal that the download failed.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.tv.data.network.smb.SmbConnectionPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import timber.log.Timber
import java.io.File

internal suspend fun PlayerViewModel.smbSubtitleDownload(subtitleUri: Uri, localFile: File, name: String) {
    try {
        val config = smbConfigResolver.resolveFromUri(subtitleUri)
        val segments = subtitleUri.path
            ?.trim('/')
            ?.split("/")
            ?.filter { it.isNotEmpty() }
            ?: emptyList()
        // The first segment is the share name; the rest is the path inside the share.
        val remotePath = "/" + segments.drop(1).joinToString("/")
        Timber.d("[SubtitleInject] Downloading SMB subtitle from: %s", remotePath)
        val smbPool: SmbConnectionPool = GlobalContext.get().get()
        smbPool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
            share.SmbFileCopier(remotePath, localFile)
        }
        Timber.i(
            "[SubtitleInject] SMB subtitle downloaded: %s (%d bytes)",
            localFile.name,
            localFile.length(),
        )
        onSubtitleDownloaded(localFile)
        withContext(Dispatchers.Main) {
            subtitleFileImport(name, localFile)
        }
    } catch (e: Exception) {
        Timber.e(e, "[SubtitleInject] Failed to download SMB subtitle")
    }
}
