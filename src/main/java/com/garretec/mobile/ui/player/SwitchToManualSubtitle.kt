/*
 * Switches playback subtitles to a file drawn by the given manual engine, falling back to the
 * native pipeline when that load fails. It first clears the player's selected text track and any
 * shown cues, records the manual engine state, then loads the file. The outcome of whichever path
 * runs goes to onResult.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.subtitle.SubtitleRenderEngine
import java.io.File

internal suspend fun PlayerViewModel.switchToManualSubtitle(file: File, name: String, engine: SubtitleRenderEngine, onResult: ((Boolean) -> Unit)?, language: String) {
        try {
            // Deselect the current text track first
            currentPlayer()?.let { selectSubtitleTrack(it, -1, -1) }
            
            // Set manual engine before loading
            _subtitleEngine.value = SubtitleEngine.ManualEngine(Uri.fromFile(file).toString(), name)
            subtitleView?.get()?.setCues(emptyList())
            
            LogHolder.instance.i("[MobileSubtitleEngine] Switching to ManualEngine for: ${file.name}")
            
            // Loads the file on the IO dispatcher
            val success = engine.loadFile(file)
            
            if (success) {
                applyManualEngine()
                _subtitleEngine.value = SubtitleEngine.ManualEngine(Uri.fromFile(file).toString(), name)
                LogHolder.instance.i("[MobileSubtitleEngine] ManualEngine activated: ${file.name}")
                onResult?.invoke(true)
            } else {
                LogHolder.instance.w("[MobileSubtitleEngine] Engine load failed, falling back to Native HotUpdate")
                // Fall back to the native HotUpdate pipeline
                val loaded = loadNativeSubtitle(file, language)
                // onResult gets the native load's result, so false here means both the manual and
                // native paths failed.
                onResult?.invoke(loaded)
            }
        } catch (e: Exception) {
            // An exception from the deselect, the engine load or the activation takes the same
            // native fallback.
            LogHolder.instance.e(e, "[MobileSubtitleEngine] switchToManualSubtitle failed, falling back")
            // Fall back to native on exception
            val loaded = loadNativeSubtitle(file, language)
            onResult?.invoke(loaded)
        }
}
