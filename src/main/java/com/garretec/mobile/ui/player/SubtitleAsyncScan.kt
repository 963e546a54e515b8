/*
 * Finds external subtitle candidates for the current playback in the background and may apply one.
 * A Baidu session takes priority; without one, the URI scheme picks a local file scan, a WebDAV
 * scan for http(s) or an SMB scan, and other schemes yield nothing. Results are published only if
 * the scanned media is still current, and then a Chinese track may be auto-selected on the main
 * thread.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.subtitle.BaiduSubtitleSource
import com.garretec.mobile.ui.player.subtitle.SubtitleInfo
import com.garretec.mobile.ui.player.subtitle.WebDavCredentials
import com.garretec.mobile.ui.player.subtitle.BaiduSubtitleScanCoroutine
import com.garretec.mobile.ui.player.subtitle.LocalSubtitleScanner
import com.garretec.mobile.ui.player.subtitle.scanWebDav
import timber.log.Timber
import com.garretec.tv.data.repository.BaiduPanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * 字幕异步扫描（百度网盘、本地文件、SMB、WebDAV）
 */
private val log = Timber.Forest

internal suspend fun scanSubtitlesAsync(
    viewModel: PlayerViewModel,
    effectiveSourceType: String,
    playbackUri: Uri,
    baiduSession: BaiduSession?,
    webDavCreds: WebDavCredentials?,
    scanMediaId: String
) {
    // Start time for the elapsed milliseconds logged on completion.
    val t00 = System.currentTimeMillis()
    log.i("[Subtitle] Async scan started source=%s scheme=%s", effectiveSourceType, playbackUri.scheme)
    try {
        val subs = if (baiduSession != null) {
            val repo = viewModel.baiduRepository
            // The scanner is handed this scope, and coroutineScope returns only after any child
            // work started in it has finished.
            coroutineScope {
                BaiduSubtitleScanCoroutine(
                    baiduSession.uri.getQueryParameter("path").orEmpty(),
                    BaiduSubtitleSource(repo, viewModel.appContext.cacheDir),
                    baiduSession.source.id
                ).scan(this)
            }
        } else {
            when (playbackUri.scheme) {
                "file" -> {
                    log.i("[Subtitle] Async scan: local file scan for ${playbackUri.lastPathSegment}")
                    viewModel.subtitleExtensions
                    LocalSubtitleScanner().scan(playbackUri)
                }
                "http", "https" -> {
                    // EMBY direct streams are not scanned and give no candidates.
                    if (effectiveSourceType == "EMBY") {
                        log.i("[Subtitle] Skip async scan for EMBY direct stream")
                        emptyList()
                    } else {
                        log.i("[Subtitle] Async scan: WebDAV subtitle scan")
                        val creds = webDavCreds ?: WebDavCredentials()
                        // On timeout this yields null, which is logged and replaced by an empty
                        // list.
                        withTimeoutOrNull(30_000) {
                            scanWebDav(playbackUri, creds, viewModel.webDavProvider)
                        } ?: run { log.w("[Subtitle] WebDAV async scan timeout after 30s"); emptyList() }
                    }
                }
                "smb" -> {
                    log.i("[Subtitle] Async scan: SMB subtitle scan")
                    withTimeoutOrNull(30_000) {
                        // The SMB scan runs on the IO dispatcher within the same 30-second limit.
                        withContext(Dispatchers.IO) {
                            viewModel.smbProvider.scanSubtitles(playbackUri)
                        }
                    } ?: run { log.w("[Subtitle] SMB async scan timeout after 30s"); emptyList() }
                }
                else -> emptyList()
            }
        }
        val elapsed = System.currentTimeMillis() - t00
        // This drops stale results. Media or a Baidu session that changed during the scan fails
        // the check. The session is compared by identity, not equality.
        if (viewModel.currentMediaId == scanMediaId &&
            (baiduSession == null || viewModel.currentBaiduSession === baiduSession)) {
            log.i("[Subtitle] Async scan complete: ${subs.size} candidates found in ${elapsed}ms")
            viewModel.subtitleCandidates.value = subs
            // Auto-selection happens only if hasAutoSelected is not set.
            if (subs.isNotEmpty() && !viewModel.hasAutoSelected) {
                // The first candidate with a zh/chi language prefix or a chs, cht, zh-hans or
                // zh-hant name prefix wins; otherwise the first candidate is used. For example,
                // given eng.srt then chs.ass, chs.ass is chosen.
                val preferred = subs.firstOrNull {
                    it.language?.startsWith("zh", ignoreCase = true) == true ||
                    it.language?.startsWith("chi", ignoreCase = true) == true ||
                    it.name.startsWith("chs", ignoreCase = true) ||
                    it.name.startsWith("cht", ignoreCase = true) ||
                    it.name.startsWith("zh-hans", ignoreCase = true) ||
                    it.name.startsWith("zh-hant", ignoreCase = true)
                } ?: subs.first()
                log.i("[Subtitle] Async auto-select: picked \"${preferred.name}\" (lang=${preferred.language})")
                withContext(Dispatchers.Main) {
                    viewModel.applyPreferredSubtitle(preferred)
                    // Playback is resumed only when it is playing or paused.
                    if (viewModel.playbackState.value is PlaybackState2.Playing || viewModel.playbackState.value is PlaybackState2.Paused) {
                        viewModel.resumePlayback()
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions are logged and not rethrown.
        log.e(e, "[Subtitle] Async scan failed for: $playbackUri")
    }
}
