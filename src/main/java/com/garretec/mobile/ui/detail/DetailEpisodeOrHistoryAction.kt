/*
 * Holds two small function objects. One plays an episode from the detail screen after stopping the
 * hero trailer. The other runs the history DAO's static query helper against a given SQLite
 * connection.
 */
package com.garretec.mobile.ui.detail

import androidx.sqlite.SQLiteConnection
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.tv.data.database.dao.HistoryDao_Impl
import com.garretec.tv.data.database.entity.PlaybackHistory
import app.media.EpisodeInfo

class DetailEpisodeOrHistoryAction(private val detailViewModel: DetailViewModel, private val heroTrailerController: HeroTrailerController) : (EpisodeInfo) -> Unit {
    override fun invoke(episode: EpisodeInfo) {
        // An episode without a file path is ignored, so the trailer keeps running and nothing
        // plays.
        if (episode.filePath != null) {
            heroTrailerController.stop()
            detailViewModel.playEpisode(episode)
        }
    }
}

class HistoryConnectionAction(private val historyDao: HistoryDao_Impl, private val history: PlaybackHistory) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        return HistoryDao_Impl.runHistoryQuery(historyDao, history, connection)
    }
}
