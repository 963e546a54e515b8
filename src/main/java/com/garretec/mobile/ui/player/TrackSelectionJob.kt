/*
 * Passes the given track data to the model's selectTrack.
 */
package com.garretec.mobile.ui.player

import androidx.media3.common.B0_2

internal suspend fun PlayerViewModel.trackSelectionJob(trackData: B0_2) {
    selectTrack(trackData)
}
