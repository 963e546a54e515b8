/*
 * Puts the player into an error state when a cloud drive capability blocks playback.
 */
package com.garretec.mobile.ui.player

import app.resources.StringResources

private class CapabilityBlockedUpdate(
    private val viewModel: PlayerViewModel,
    private val cap: com.garretec.tv.data.cloud.CloudDriveCapability,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Uses cap.reason when it is non-null, otherwise the localized blocked message; the detail
        // records the setup guide title.
        viewModel.playbackState.value = PlaybackState2.Error(
            PlayerError.Unknown(
                cap.reason ?: viewModel.requireContext().getString(StringResources.pan123_capability_blocked),
                "capability.canPlay=false setupGuide=${cap.setupGuide?.title}",
            ),
        )
    }
}
