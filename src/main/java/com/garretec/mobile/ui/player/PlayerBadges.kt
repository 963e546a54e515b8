/*
 * Builds the badge input for the player and hands it to MediaBadgeResolver for the player-controls
 * surface, so callers build the input first and then resolve it.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.domain.mediabadge.MediaBadgeInput
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.domain.mediabadge.MediaTechInfo

object PlayerBadges {
    fun buildBadgeInput(
        context: PlayerBadgeContext,
        currentMediaId: String,
        activeTech: MediaTechInfo?,
        openSubsDisplayName: String?,
    ): MediaBadgeInput = MediaBadgeInput(
        techInfo = activeTech,
        legacyLabels = listOfNotNull(openSubsDisplayName),
        filePath = context.fileName.takeIf { context.mediaId == currentMediaId } ?: currentMediaId,
        contentRating = context.contentRating,
    )

    fun resolvePlayerBadges(input: MediaBadgeInput) =
        MediaBadgeResolver.badges(input, MediaBadgeSurface.PlayerControls)
}
