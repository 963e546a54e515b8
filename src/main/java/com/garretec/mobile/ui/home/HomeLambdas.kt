/*
 * Packs three unrelated callbacks into one function object selected by kind, with owner and
 * context cast to the types each branch needs. Kind 0 runs the view model's secondary
 * continue-watching action. Kind 1 builds a PlayerView. Any other kind forwards an outro action
 * change to the segment preferences.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import com.garretec.mobile.ui.auth.RunOrToastAction
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.mobile.ui.player.segment.SegmentActionMode
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.settings.onOutroActionChanged
import timber.log.Timber

class HomeLambdas(
    val kind: Int,
    val owner: Any,
    val context: Any,
) : (Any?) -> Any? {
    /**
     * Every branch casts its inputs, so pairing a kind with the wrong argument, owner or context
     * type fails at the cast.
     */
    override fun invoke(p1: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // Kind 0 expects a ContinueWatchingItem argument, a HomeViewModel owner and a Context
            // in context, which is wrapped in RunOrToastAction(1, ...).
            0 -> { val item = p1 as ContinueWatchingItem; (owner as HomeViewModel).onContinueWatchingSecondary(item, RunOrToastAction(1, context as Context)) }
            // Kind 1 expects a Context argument and a MutableState<Player?> in context. The player
            // held in that state wins, and the PlayerViewModel owner's current player is used only
            // when the state holds null. The controller and subtitle view are hidden.
            1 -> { val ctx = p1 as Context; val playerState = context as MutableState<Player?>; PlayerView(ctx, null).apply { useController = false; resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT; player = playerState.value ?: (owner as PlayerViewModel).currentPlayer(); setBackgroundColor(Color.TRANSPARENT); setShutterBackgroundColor(Color.BLACK); subtitleView?.visibility = View.GONE; Timber.i("🎬 [PlayerView] Created, player hash=${playerState.value?.hashCode() ?: (owner as PlayerViewModel).currentPlayer()?.hashCode()}") } }
            else -> { val mode = p1 as SegmentActionMode; onOutroActionChanged(owner as SegmentPreferences, context as MutableState<SegmentActionMode>, mode) }
        }
    }
}
