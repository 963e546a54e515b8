/*
 * Provides two parts of the audio track UI: a row that shows one AudioTrackInfo with a selection
 * check and a short language and format line, and a popup that hosts AudioTrackPanel beside the
 * right edge. The popup is drawn only while its visible flag is true. Both pass user choices back
 * through callbacks rather than changing the track state themselves.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import episode.AudioTrackInfo
import episode.AudioTrackState
import app.resources.StringResources

@Composable
internal fun ItemHeader(
    item: AudioTrackInfo,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A selected row shows an 18 dp check plus an 8 dp gap, while an unselected row uses a 26
        // dp spacer of the same total width, so titles line up in one column.
        if (item.isSelected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(StringResources.content_desc_selected),
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50),
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            Spacer(modifier = Modifier.width(26.dp))
        }

        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = item.displayName,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Builds the secondary line from language and MIME type, skipping null or blank
            // values. Language "en" with mimeType "audio/mp4" gives "EN • MP4", while a blank
            // language with "audio/aac" gives "AAC".
            val details =
                buildString {
                    item.language?.takeIf { it.isNotBlank() }?.let {
                        append(it.uppercase())
                    }
                    item.mimeType?.takeIf { it.isNotBlank() }?.let {
                        // The separator is added only when a language is already written, so the
                        // line never starts with a bullet.
                        if (isNotEmpty()) append(" • ")
                        append(it.substringAfterLast("/").uppercase())
                    }
                }
            // When neither value is present, the detail line is left out rather than drawn empty.
            if (details.isNotEmpty()) {
                Text(
                    text = details,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                )
            }
        }
    }
}

@Composable
internal fun TrackSelectionSheet(
    visible: Boolean,
    sessionState: AudioTrackState,
    onDismiss: () -> Unit,
    onTrackSelected: (AudioTrackInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (!visible) return
    // The popup is anchored to the vertical centre of the right edge and shifted 48 pixels left.
    // It is focusable, so it takes key input, and back presses or outside taps call onDismiss.
    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Track choices go straight to onTrackSelected, and the popup does not close itself after
        // a selection.
        AudioTrackPanel(
            state = sessionState,
            onTrackSelected = onTrackSelected,
        )
    }
}
