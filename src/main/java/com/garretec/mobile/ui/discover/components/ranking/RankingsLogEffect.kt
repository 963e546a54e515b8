package com.garretec.mobile.ui.discover.components.ranking

import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

// Logs that the white text styling of the rankings screen is active.
internal class RankingsLogEffect : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tag applies only to the next log call, the info line below.
        Timber.tag("Discover.RankingsUI")
        Timber.i(
            "[RankingsUI] white text parity active subtitleColor=white viewAllColor=white yearColor=white scope=discoverRankings",
        )
    }
}
