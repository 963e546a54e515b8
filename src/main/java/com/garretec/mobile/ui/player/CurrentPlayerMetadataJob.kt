/*
 * Reads the media metadata of the current player, or null when there is none.
 */
package com.garretec.mobile.ui.player

internal suspend fun PlayerViewModel.currentPlayerMetadataJob(): Any? {
    return currentPlayer()?.mediaMetadata
}
