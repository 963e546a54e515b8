/*
 * Reports a fixed, non-localized error when no WebDAV source configuration exists for the media
 * entity.
 */
package com.garretec.mobile.ui.player

private class WebDavConfigMissingUpdate(
    private val viewModel: PlayerViewModel,
    private val mediaEntity: com.garretec.tv.data.database.entity.MediaEntity,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The detail records the entity's sourceId.
        viewModel.playbackState.value = PlaybackState2.Error(
            PlayerError.Unknown(
                "WebDAV source configuration missing",
                "sourceId: ${mediaEntity.sourceId}",
            ),
        )
    }
}
