/*
 * Shows a string as one Text in a card column with 12 dp padding on all sides. The colour is read
 * from the palette current at composition, so it follows palette changes when recomposed.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun ColumnScope.TextCardContent(text: String) {
    Text(
        text = text,
        color = ColorsAccessor.currentPalette().textPrimary,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(12.dp),
    )
}
