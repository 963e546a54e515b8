/*
 * Builds a browse-position record for one series, season and optional episode, stamped with the
 * current time, and upserts it through the repository's database DAO.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.BrowsePosition
import timber.log.Timber

internal class SaveBrowsePositionLambda(
    private val seriesKey: String,
    private val seasonNumber: Int,
    private val episodeNumber: Int?,
    private val repository: LocalMediaRepositoryImpl,
) {
    suspend operator fun invoke() {
        // A null episodeNumber is passed through unchanged; lastBrowseTime is read fresh on every
        // call.
        val position = BrowsePosition(
            seriesKey = seriesKey,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            lastBrowseTime = System.currentTimeMillis(),
        )
        repository.database.browsePositionDao().upsert(position)
        Timber.d(
            "[BrowsePosition] Saved: seriesKey=$seriesKey, season=$seasonNumber, episode=$episodeNumber"
        )
    }
}
