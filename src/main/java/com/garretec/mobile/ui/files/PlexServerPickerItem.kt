/*
 * Renders the header item of a Plex server list inside a lazy list. A title in the accent color
 * sits above a smaller subtitle in the primary text color.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun LazyItemScope.PlexServerPickerItem() {
    // The Column stacks the title, a 4 dp spacer and the subtitle vertically, so the lazy item
    // holds all three as one block.
    Column {
    Text(
        text = "选择 Plex 服务器",
        style = MaterialTheme.typography.titleLarge,
        color = ColorsAccessor.currentPalette.accent
    )
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "已探活可达的服务器列表",
        style = MaterialTheme.typography.bodySmall,
        color = ColorsAccessor.currentPalette().textPrimary
    )
    }
}
