/*
 * Finds subtitle files stored beside a cloud-drive video and caches them locally. scan lists the
 * video's parent folder through the source's repository in pages of 200. It keeps non-folder
 * srt/ass/ssa/vtt files of at most 8 MiB whose name matches the video. For each one not already
 * cached, downloadSubtitle streams it into a ".part" file and renames it into place. scan returns
 * a SubtitleInfo for each cached file, stopping at 20 results, a short page, offset 10,000 or a
 * failed listing.
 */
package com.garretec.mobile.ui.player.subtitle

import android.net.Uri
import com.garretec.tv.data.network.baidu.BaiduOriginalHttp
import com.garretec.tv.data.network.baidu.dto.BaiduFile
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import okhttp3.Request
import timber.log.Timber

/**
 * Baidu same-folder subtitle scan: lists the video's parent directory page by page and caches
 * subtitle files whose name matches the video in the local cache directory.
 */
internal class BaiduSubtitleScanCoroutine(
    private val videoPath: String,
    private val source: BaiduSubtitleSource,
    private val sourceId: String,
) {
    suspend fun scan(scope: CoroutineScope): List<SubtitleInfo> {
        // Example: "/movies/a.mkv" gives "/movies". Both "a.mkv" and "/a.mkv" leave an empty
        // prefix, which becomes the root "/".
        val parent = videoPath.substringBeforeLast('/', "").ifEmpty { "/" }
        val videoName = videoPath.substringAfterLast('/')
        // Case is dropped so matching is case-insensitive. A name with no dot is kept whole, so
        // "show.s01e02.mkv" gives "show.s01e02".
        val videoBase = videoName.substringBeforeLast('.').lowercase()
        val results = mutableListOf<SubtitleInfo>()
        val outDir = File(source.cacheDir, "baidu_subtitles")
        outDir.mkdirs()

        var start = 0
        // Hard bound on the listing offset, so a folder that keeps returning full pages cannot
        // loop forever.
        while (start < 10_000) {
            // Throws CancellationException between pages once the caller's scope is cancelled.
            scope.coroutineContext.ensureActive()
            val repository = source.repository
            val page = repository.getFileList(parent, start, 200)
            val hasMore = page.fold(
                onSuccess = { envelope ->
                    for (item in envelope.list) {
                        val ext = item.serverFilename.substringAfterLast('.', "").lowercase()
                        val base = item.serverFilename.substringBeforeLast('.').lowercase()
                        if (item.isdir != 0) continue
                        if (ext !in setOf("srt", "ass", "ssa", "vtt")) continue
                        // Same 8 MiB cap that downloadSubtitle enforces while streaming, so
                        // oversized files are skipped without a request.
                        if (item.size > 8 * 1024 * 1024) continue
                        // For base "movie" this accepts "movie.srt", "Movie.en.srt" and
                        // "movie_chs.ass", but rejects "movie2.srt".
                        val match = base == videoBase ||
                            base.startsWith("$videoBase.") ||
                            base.startsWith("${videoBase}_")
                        if (!match) continue
                        // The cache name includes the server mtime, so a changed remote file gets
                        // a new name and is downloaded again. An unchanged file is reused from
                        // disk.
                        val name = "${sourceId.hashCode()}_${item.fsId}_${item.serverMtime}.$ext"
                        val file = File(outDir, name)
                        val part = File(outDir, "$name.part")
                        try {
                            if (!file.exists()) {
                                downloadSubtitle(scope, item, file, part)
                            }
                            results.add(
                                SubtitleInfo(
                                    id = "baidu_${sourceId}_${item.fsId}",
                                    uri = Uri.fromFile(file),
                                    name = item.serverFilename,
                                    language = detectLanguage(item.serverFilename),
                                    mimeType = subtitleMimeType(item.serverFilename),
                                ),
                            )
                            Timber.i(
                                "[Baidu][Subtitle] cached fileId=%d bytes=%d",
                                item.fsId,
                                file.length(),
                            )
                        } catch (e: CancellationException) {
                            // Removes the partial download and rethrows, so cancellation is not
                            // swallowed by the generic catch below.
                            part.delete()
                            throw e
                        } catch (e: Exception) {
                            // Any other failure skips only this file, and the scan continues with
                            // the next item.
                            part.delete()
                            Timber.w(
                                "[Baidu][Subtitle] download failed fileId=%d type=%s",
                                item.fsId,
                                e::class.java.simpleName,
                            )
                        }
                        // Caps results at 20. The paging check below then stops further requests.
                        if (results.size >= 20) break
                    }
                    // Page further only while the page was full and the result limit isn't reached.
                    if (envelope.list.size >= 200 && results.size < 20) {
                        // Advances by the number of items actually returned.
                        start += envelope.list.size
                        true
                    } else {
                        false
                    }
                },
                onFailure = { e ->
                    Timber.w(
                        "[Baidu][Subtitle] list failed source=%s type=%s",
                        sourceId,
                        e::class.java.simpleName,
                    )
                    return results
                },
            )
            if (!hasMore) break
        }
        Timber.i("[Baidu][Subtitle] scan complete source=%s count=%d", sourceId, results.size)
        return results
    }

    private suspend fun downloadSubtitle(
        scope: CoroutineScope,
        item: BaiduFile,
        file: File,
        part: File,
    ) {
        val repository = source.repository
        // A failed URL lookup throws here and is handled by scan's per-file catch.
        val url = repository.resolveOriginalUrl(item.fsId.toString()).getOrThrow()
        val request = Request.Builder()
            .url(url)
            .build()
        val call = BaiduOriginalHttp.client.newCall(request)
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("Subtitle HTTP ${response.code}")
            val body = response.body
                ?: throw IOException("Empty subtitle")
            val contentType = body.contentType()
            // A JSON body is treated as an API error response rather than subtitle text.
            if (contentType != null && contentType.subtype.contains("json")) {
                throw IOException("Subtitle API error")
            }
            body.byteStream().use { input ->
                var total = 0L
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        // Checked on every 8 KiB read, so a cancelled scan stops mid-download.
                        scope.coroutineContext.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        // The running total is checked before writing, so the part file never
                        // exceeds 8 MiB.
                        if (total > 8 * 1024 * 1024) {
                            throw IOException("Subtitle too large")
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
        }
        // The final name appears only after a complete write, so the exists() check in scan never
        // sees a partial file.
        if (!part.renameTo(file)) {
            throw IOException("Subtitle rename failed")
        }
    }

}
