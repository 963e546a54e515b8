/*
 * Packs two callbacks into one function object chosen by kind. Kind 0 runs the primary
 * continue-watching action with a failure toast, and any other kind forwards an auto-skip delay
 * change.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.settings.onAutoSkipDelayChanged

class HomeSettingsLambdas(
    val kind: Int,
    val owner: Any,
    val state: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // Here state must be a Context for ContinueWatchingFailureToast; in the other branch
            // it must be a MutableState<Int>.
            0 -> { val item = p1 as ContinueWatchingItem; (owner as HomeViewModel).onContinueWatchingPrimary(item, ContinueWatchingFailureToast(state as Context)) }
            else -> { val delay = p1 as Int; onAutoSkipDelayChanged(owner as SegmentPreferences, state as MutableState<Int>, delay) }
        }
    }
}
