package com.garretec.mobile.ui.player.subtitle

import com.garretec.tv.data.subtitle.SrtParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun SubtitleRenderEngine.loadSubtitleFile(file: java.io.File): Boolean {
    // If the same file is already loaded, do not re-parse
    if (file.absolutePath == currentSubtitlePath && isEngineActive) {
        Timber.d("[MobileSubtitleEngine] Diff check: same file already loaded, skip reload")
        return true
    }

    Timber.i("[SubtitleRender] MobileSubtitleEngine loading: ${file.name}")
    
    cancelRenderJob()

    try {
        val parsed = SrtParser.parseFile(file)
        if (parsed.isEmpty()) {
            Timber.w("[MobileSubtitleEngine] Parsed 0 cues from ${file.name}, load failed")
            return false
        }

        // Sort cues by start time
        timeline = parsed.sortedWith(compareBy { it.startTimeMs })
        currentSubtitlePath = file.absolutePath
        
        activateEngine()
        
        Timber.i("[MobileSubtitleEngine] Loaded ${timeline.size} cues. Engine activated.")
        
        // Render the current position on the main thread and resume the render loop if playing
        withContext(Dispatchers.Main) {
            renderCuesAt(player.currentPosition)
            if (player.isPlaying) {
                restartRenderJob()
            }
        }
        return true
    } catch (e: Exception) {
        Timber.e(e, "[MobileSubtitleEngine] Load failed for ${file.name}")
        return false
    }
}
