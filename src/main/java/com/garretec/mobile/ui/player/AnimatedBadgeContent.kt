/*
 * Turns a TrailerPlayback into the body of an AnimatedVisibility block: the returned lambda draws
 * PlaybackStatusOverlay with the receiver as its state, passes both callbacks straight through and
 * pads it 20 dp on each side.
 */
package com.garretec.mobile.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun TrailerPlayback.animatedBadgeContent(
    onBadgesDismiss: () -> Unit,
    onPlaybackStatusClick: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    PlaybackStatusOverlay(
        state = this@animatedBadgeContent,
        onBadgesDismiss = onBadgesDismiss,
        onPlaybackStatusClick = onPlaybackStatusClick,
        modifier = Modifier.padding(horizontal = 20.dp),
    )
}
