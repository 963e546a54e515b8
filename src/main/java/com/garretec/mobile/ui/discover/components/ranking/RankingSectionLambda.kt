package com.garretec.mobile.ui.discover.components.ranking

import androidx.media3.ui.PlayerView
import com.garretec.mobile.ui.discover.models.RankingSection
import timber.log.Timber

// kind 0: key of a ranking section (its id).
// other kinds: releases the player of a PlayerView.
internal class RankingSectionLambda(
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(playerView: Any?): Any {
        // Kind 0 expects a RankingSection and any other kind a PlayerView. Another type throws
        // ClassCastException.
        if (kind == 0) {
            return (playerView as RankingSection).id
        }
        val pv = playerView as PlayerView
        // Detaches the player from the view.
        pv.setPlayer(null)
        Timber.d("\uD83C\uDFAC [PlayerView] Released")
        return Unit
    }
}
