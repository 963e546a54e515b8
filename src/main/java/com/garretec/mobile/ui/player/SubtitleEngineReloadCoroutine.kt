/*
 * Reloads a subtitle file into a given SubtitleRenderEngine when invoked and logs whether the load
 * succeeded.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.subtitle.SubtitleRenderEngine
import com.garretec.mobile.ui.player.subtitle.loadSubtitleFile
import java.io.File
import timber.log.Timber

/**
 * 协程：播放器变更后重新加载字幕
 */
internal class SubtitleEngineReloadCoroutine(
    private val engine: SubtitleRenderEngine,
    private val file: File
) {
    /**
     * Must be called from a coroutine; it suspends until loadSubtitleFile returns its result.
     */
    suspend operator fun invoke() {
        // The engine loads the file on Dispatchers.IO
        val reloadOk = engine.loadSubtitleFile(file)
        Timber.i("[MobileSubtitleEngine] reload after player change result=%s", reloadOk)
    }
}
