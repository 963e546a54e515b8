/*
 * Builds a click callback that finds the clicked trailer in the repository's current feed and
 * launches the player activity through the given launcher.
 */
package com.garretec.mobile.ui.discover.trailers

import android.content.Context
import android.content.Intent
import com.garretec.mobile.domain.discover.TrailerFeedItem
import com.garretec.mobile.domain.discover.TrailerFeedRepository
import com.garretec.mobile.ui.player.TrailerPlayerActivity
import androidx.activity.result.ActivityResultLauncher
import timber.log.Timber

/** Opens the trailer player at the clicked item's position in the feed. */
internal class PlayTrailerAction(private val repository: TrailerFeedRepository, private val item: TrailerFeedItem, private val playerLauncher: ActivityResultLauncher<Intent>, private val context: Context) : () -> Unit {
    override fun invoke() {
        val state = repository.state.value
        // Looks up the position at click time, so it matches the feed even if items shifted since
        // composition; a missing id gives -1 and nothing launches.
        val index = state.items.indexOfFirst { it.id == item.id }
        if (index >= 0) {
            Timber.i("[TrailerBrowser] play id=%s index=%d count=%d sharedPlayer=TrailerPlayerActivity", item.id, index, state.items.size)
            playerLauncher.launch(TrailerPlayerActivity.createIntent(context, emptyList(), index, true))
        }
    }
}
