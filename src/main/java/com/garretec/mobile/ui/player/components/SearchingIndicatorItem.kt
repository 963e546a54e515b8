/*
 * Shows a centered row with a small spinning progress indicator followed by the localized
 * searching text, as one lazy-list item; it takes no parameters, so whether it appears is decided
 * by the caller.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources

@Composable
internal fun LazyItemScope.SearchingIndicatorItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No progress value is given, so the indicator spins without a known end.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color(0xFF2196F3),
            strokeWidth = 2.dp
        )
        // Fixed 12 dp gap between spinner and text; Arrangement.Center centers the pair as a whole
        // across the full width.
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(StringResources.danmaku_searching),
            color = Color(0xFF64B5F6),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
