/*
 * Reads a danmaku file from an SMB share and turns it into items. load resolves connection
 * settings from the URI, drops the first path segment and uses the rest as the file path inside
 * the share. It then streams the file as text through a pooled share connection and hands the text
 * to the view model parser that matches the chosen format.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuItem
import com.garretec.tv.data.network.smb.SmbConnectionPool
import org.koin.core.context.GlobalContext
import timber.log.Timber

internal class SmbDanmakuLoader(
    private val viewModel: PlayerViewModel,
    private val uri: Uri,
    private val format: DanmakuFormat
) {
    suspend fun load(): List<DanmakuItem> {
        return try {
            // 1. 解析路径
            val config = viewModel.smbConfigResolver.resolveFromUri(uri)
            val pathSegments = uri.path?.removePrefix("/")?.split('/')?.filter { it.isNotEmpty() } ?: emptyList()
            // Two segments are the minimum, one dropped and one naming the file; "/movies" gives
            // one segment and returns empty before any connection is made.
            if (pathSegments.size < 2) {
                Timber.w("[Danmaku] SMB uri path too short: ${uri.path}")
                return emptyList()
            }
            // For "/media/anime/ep1.xml" the segments are media, anime, ep1.xml, so this yields
            // "/anime/ep1.xml"; empty segments from doubled slashes were filtered out.
            val relativePath = "/" + pathSegments.drop(1).joinToString("/")
            
            // 2. 建立连接并读取
            val pool = GlobalContext.get().get<SmbConnectionPool>()
            // The file is opened read-only with shared read access and FILE_OPEN, so a missing
            // file throws instead of being created. use closes both file and reader before the
            // pool block returns.
            val content = pool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
                share.openFile(
                    relativePath,
                    setOf(AccessMask.GENERIC_READ),
                    null,
                    setOf(SMB2ShareAccess.FILE_SHARE_READ),
                    SMB2CreateDisposition.FILE_OPEN,
                    setOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
                ).use { file ->
                    file.inputStream.reader().use { reader ->
                        val buffer = StringBuilder()
                        val chunk = CharArray(8192)
                        var totalRead = 0L
                        while (true) {
                            val read = reader.read(chunk)
                            if (read == -1) break
                            totalRead += read
                            // The count is in decoded UTF-8 characters, not bytes, capped at
                            // 20,971,520; check throws IllegalStateException, which the catch
                            // below turns into an empty list.
                            check(totalRead <= 20 * 1024 * 1024) { "SMB danmaku file too large: $totalRead" }
                            buffer.append(chunk, 0, read)
                        }
                        buffer.toString()
                    }
                }
            }
            Timber.i("[Danmaku] SMB file loaded: uri=$uri, chars=${content.length}")
            
            // 3. 解析
            when (format) {
                DanmakuFormat.XML -> viewModel.parseXmlDanmaku(content)
                DanmakuFormat.JSON -> viewModel.parseJsonDanmaku(content)
                DanmakuFormat.ASS -> viewModel.parseAssDanmaku(content)
            }
        } catch (e: Exception) {
            Timber.e(e, "[Danmaku] SMB load failed: $uri")
            // Callers get the same empty list for a short path, an open or read error, an
            // oversized file or a parser exception.
            emptyList()
        }
    }
}
