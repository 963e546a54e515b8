/*
 * Renders a version-picker sheet with a title bar and a list of version cards. A card counts as
 * selected when its version string equals versionLabel. Tapping a card reports that card's list
 * position to onVersionSelected, and the close button calls onDismiss.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * 版本选择 BottomSheet 内容。
 */
@Composable
internal fun ColumnScope.VersionSheetContent(
    state: DetailUiState,
    versionLabel: String,
    onVersionSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // ---- 标题栏 ----
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 44.dp),
        contentAlignment = Alignment.Center
    ) {
        // The Box's centre alignment keeps the title centred, whatever space the end-aligned close
        // button takes.
        Text(
            text = "选择版本",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp)) {
            // The close icon has no content description.
            Icon(Icons.Default.Close, contentDescription = null)
        }
    }

    // ---- 版本列表 ----
    LazyColumn(
        modifier = Modifier.fillMaxWidth().heightIn(max = 640.dp),
        contentPadding = PaddingValues(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // itemsIndexed supplies the position, so the callback receives an index into
        // state.versions rather than the version string.
        itemsIndexed(state.versions) { index, version ->
            val isSelected = version.version == versionLabel
            // The whole card is clickable. A selected card gets a 15% primary tint and a 1dp
            // primary border; the others get a half-transparent surface colour and a transparent
            // 0dp border. More than one card lights up if several versions share the label, and
            // none does if no version matches.
            Surface(
                onClick = { onVersionSelected(index) }, shape = RoundedCornerShape(12.dp),
                color = if (isSelected) M3Theme.primary.copy(alpha = 0.15f) else M3Theme.surface.copy(alpha = 0.5f),
                modifier = Modifier.fillMaxWidth().border(if (isSelected) 1.dp else 0.dp, if (isSelected) M3Theme.primary else Color.Transparent, RoundedCornerShape(12.dp))
            ) {
                // The text column's weight lets it take all the width the check icon leaves, which
                // pushes the icon to the far end.
                Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The inner row holds one Text, so its 8dp spacing has no visible effect.
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(version.version, style = M3Typography.bodyMedium, fontWeight = FontWeight.Bold, color = if (isSelected) M3Theme.primary else M3Theme.onSurface)
                        }
                        // The episode count is the size of videoSegments; for example, 12 segments
                        // give "12 集".
                        Text("${version.videoSegments.size} 集", style = M3Typography.bodySmall, color = M3Theme.onSurfaceVariant.copy(alpha = 0.7f))
                    }
                    // The check icon appears only on the selected card, and unselected cards give
                    // the full width to the text column.
                    if (isSelected) Icon(Icons.Default.Check, "已选中", tint = M3Theme.primary, modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}
