/*
 * Shows a skip button for the active segment, labelled intro or outro by segment type. When an
 * auto-skip deadline exists, a ticking clock state recomputes the seconds left and shows a close
 * button next to it.
 */
package com.garretec.mobile.ui.player.segment

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.tv.domain.segment.SegmentType
import kotlinx.coroutines.delay

/** The skip button for the segment playback is in; with an auto skip pending it counts down the seconds left. */
@Composable
fun SkipSegmentButton(active: ActiveSegment?, onSkip: () -> Unit, onDismiss: () -> Unit, modifier: Modifier) {
    // With no active segment, nothing is composed.
    if (active == null) return
    // The current time is held in Compose state, so each tick recomposes the countdown text.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The effect restarts when active changes and stops when the button leaves composition. With
    // no deadline the loop never runs.
    LaunchedEffect(active) {
        // The condition never changes inside the loop, so ticking continues every 250 ms until the
        // effect is cancelled.
        while (active.autoSkipDeadlineMs != null) {
            now = System.currentTimeMillis()
            delay(250)
        }
    }
    val label = stringResource(
        if (active.segment.type == SegmentType.OUTRO) StringResources.skip_segment_outro else StringResources.skip_segment_intro,
    )
    // The count rounds up: 2,300 ms left gives (2300 + 999) / 1000 = 3. It reaches 0 only once the
    // deadline has passed, and is clamped so it never goes negative.
    val secondsLeft = active.autoSkipDeadlineMs?.let { ((it - now + 999) / 1000).coerceAtLeast(0) }
    Row(modifier) {
        Button(onClick = onSkip) { Text(if (secondsLeft != null) "$label ($secondsLeft)" else label) }
        // The close button appears only while an auto skip is pending.
        if (secondsLeft != null) TextButton(onClick = onDismiss) { Text(stringResource(StringResources.close)) }
    }
}
