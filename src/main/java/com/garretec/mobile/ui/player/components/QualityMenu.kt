/*
 * Shows the video quality menu as a popup and draws each quality row. QualityDialog composes
 * nothing unless showMenu is true. When shown, it anchors a popup at the end edge and hands the
 * session state and the selection callback to QualityDialogContent. Each QualityItem is a
 * full-width clickable row with a selection mark, a one-line label and an optional dimmed
 * description.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.garretec.mobile.R
import episode.VideoQualityInfo
import episode.VideoQualityState

@Composable
fun QualityDialog(
    showMenu: Boolean,
    sessionState: VideoQualityState,
    onDismiss: () -> Unit,
    onQualitySelected: (VideoQualityInfo) -> Unit,
    modifier: Modifier = Modifier
) {
    if (!showMenu) return

    // Uses the same placement as the speed popup: end edge, shifted 48 pixels toward the start; a
    // tap outside calls onDismiss.
    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties()
    ) {
        QualityDialogContent(sessionState, onQualitySelected)
    }
}

@Composable
fun QualityItem(quality: VideoQualityInfo, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A selected row gets an 18dp icon plus an 8dp gap, and an unselected one gets a 26dp gap,
        // so labels line up at 26dp either way.
        if (quality.isSelected) {
            Icon(
                imageVector = U.j_2.a(),
                contentDescription = stringResource(R.string.content_desc_selected),
                modifier = Modifier.size(18.dp),
                tint = Color(0xFF4CAF50)
            )
            Spacer(modifier = Modifier.width(8.dp))
        } else {
            Spacer(modifier = Modifier.width(26.dp))
        }
        // The weight lets the text column take the remaining width, so long labels are cut with an
        // ellipsis instead of pushing past the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = quality.label,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // An empty description adds no second line, so that row is shorter.
            if (quality.description.isNotEmpty()) {
                Text(
                    text = quality.description,
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
