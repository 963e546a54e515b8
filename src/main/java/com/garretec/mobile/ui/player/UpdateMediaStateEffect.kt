/*
 * Hands a full set of media details to the view model's updateMediaState in one call, mapping each
 * new-prefixed parameter to a named argument.
 */
package com.garretec.mobile.ui.player

internal suspend fun UpdateMediaStateEffect(
    viewModel: PlayerViewModel,
    newMediaId: String?,
    newSourceType: String?,
    newSourceId: String?,
    newMediaTitle: String?,
    newLogoUrl: String?,
    newSeriesName: String?,
    newSeasonNumber: Int?,
    newEpisodeNumber: Int?,
    newEpisodeName: String?,
    newThumbnailUrl: String?,
    newBackdropUrl: String?,
    newEpisodeStillUrl: String?,
    newVersionKey: String?,
    newMediaSourceId: String?,
    newStartPositionMs: Long?,
    newStartFromBeginning: Boolean,
) {
    // Two names differ between the sides: newMediaTitle goes to title and newVersionKey goes to
    // selectedVersionKey. Every other argument keeps its name without the new prefix. Nulls pass
    // through unchanged, and startFromBeginning is the only argument that cannot be null.
    viewModel.updateMediaState(
        mediaId = newMediaId,
        sourceType = newSourceType,
        sourceId = newSourceId,
        title = newMediaTitle,
        logoUrl = newLogoUrl,
        seriesName = newSeriesName,
        seasonNumber = newSeasonNumber,
        episodeNumber = newEpisodeNumber,
        episodeName = newEpisodeName,
        thumbnailUrl = newThumbnailUrl,
        backdropUrl = newBackdropUrl,
        episodeStillUrl = newEpisodeStillUrl,
        selectedVersionKey = newVersionKey,
        mediaSourceId = newMediaSourceId,
        startPositionMs = newStartPositionMs,
        startFromBeginning = newStartFromBeginning,
    )
}
