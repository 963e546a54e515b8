/*
 * Adds one full-width row to a lazy list showing an icon and the title of the source held by an
 * expanded-episodes danmaku state; tapping anywhere on the row calls onClick.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import icons.entryIcon

/**
 * Row showing the title of the expanded danmaku source; clicking it invokes onClick
 */
internal fun LazyListScope.DanmakuEntryItem(
    onClick: () -> Unit,
    danmakuItem: DanmakuState.EpisodesExpanded
) {
    // Contributes exactly one item with no key or content type, so the list tracks it by position.
    item {
        // clickable comes before padding in the modifier chain, so the 8 dp vertical padding is
        // part of the touch area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription keeps this decorative icon out of accessibility
            // announcements.
            Icon(
                imageVector = entryIcon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White.copy(alpha = 0.7f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // A long source title is cut to a single line ending in an ellipsis instead of making
            // the row taller.
            Text(
                text = danmakuItem.source.title,
                color = Color(0xFF64B5F6),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
