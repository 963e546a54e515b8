package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

internal class PlayerLogoIntro(
    private val startW: Int,
    private val startH: Int,
    private val onRevealTopLogo: () -> Unit,
    private val onFinished: () -> Unit,
    private val startsPortrait: MutableState<Boolean?>,
    private val rootSize: MutableState<IntSize>,
    private val phase: MutableState<DetailSections>,
) {
    internal suspend fun run() {
        // A null startsPortrait means the starting orientation is not known yet, so the intro
        // returns without changing phase or calling either callback.
        val isStartPortrait = startsPortrait.value ?: return

        // Read the current window size before any waiting so the log reflects it.
        val (newW, newH) = rootSize.value
        AppLogger.i("[PlayerLogoIntro] start: portraitStart=${isStartPortrait} logo=${startW}x${startH} window=${newW}x${newH}")

        if (isStartPortrait) {
            // Try to wait for landscape (rotation flip). If it doesn’t flip within 1200 ms,
            // fall through and animate anyway.
            withTimeoutOrNull(1200) {
                // If the window is already wider than tall, first() matches the current size at
                // once and the wait ends immediately.
                RootSizeWatcher(rootSize).run()
            }
        } else {
            // If we started in landscape, continue after a short delay.
            delay(50)
        }

        // Play the intro
        phase.value = DetailSections.CENTER
        // The phases always run in the order CENTER, CORNER, LANDED, which adds about 3050 ms
        // (1700 + 1000 + 350) after the wait.
        delay(1700)
        phase.value = DetailSections.CORNER
        delay(1000)

        phase.value = DetailSections.LANDED
        // The top logo is revealed as LANDED is set, 350 ms before onFinished.
        onRevealTopLogo()
        delay(350)

        AppLogger.i("[PlayerLogoIntro] finished")
        onFinished()
    }

    private class RootSizeWatcher(private val rootSize: MutableState<IntSize>) {
        suspend fun run() {
            // Suspend until the window size flips to landscape
            snapshotFlow { rootSize.value }.first { (width, height) ->
                LandscapeCheck().check(width, height)
            }
        }

        private class LandscapeCheck {
            /**
             * A square window (width == height) does not count as landscape, so the wait keeps
             * going until the timeout.
             */
            fun check(width: Int, height: Int): Boolean = width > height
        }
    }
}
