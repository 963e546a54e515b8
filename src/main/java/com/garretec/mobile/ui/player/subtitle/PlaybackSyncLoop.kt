package com.garretec.mobile.ui.player.subtitle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun SubtitleRenderEngine.runPlaybackSyncLoop(scope: CoroutineScope) {
    while (scope.isActive && isEngineActive) {
        val pos = player.currentPosition
        
        renderCuesAt(pos)
        
        // Poll faster at high playback speeds and slower in slow motion
        val speed = player.playbackParameters.speed
        val sleepTime: Long = when {
            speed > 2.0f -> 100L
            speed < 0.8f -> 250L  // Slow motion
            else -> 150L          // Normal
        }
        delay(sleepTime)
    }
}
