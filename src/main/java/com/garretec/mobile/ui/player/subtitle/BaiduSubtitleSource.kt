package com.garretec.mobile.ui.player.subtitle

import com.garretec.tv.data.repository.BaiduPanRepository
import java.io.File

/**
 * What the Baidu same-folder subtitle scan ([BaiduSubtitleScanCoroutine]) lists and caches with:
 * the [BaiduPanRepository] and the cache directory.
 */
class BaiduSubtitleSource(
    internal val repository: BaiduPanRepository,
    internal val cacheDir: File
) {
    private companion object {
        /** Maximum subtitle file size (8 MB). */
        const val MAX_SUBTITLE_BYTES = 8 * 1024 * 1024L
    }
}
