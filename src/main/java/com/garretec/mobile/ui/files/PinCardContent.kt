/*
 * Shows a PIN inside a column scope. A small label sits above the code taken from the given Plex
 * PIN, and both are centered horizontally in an inner column with 16 dp padding.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garretec.mobile.data.plex.PlexPin
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun ColumnScope.PinCardContent(plexSource: PlexPin) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "PIN",
            style = MaterialTheme.typography.labelSmall,
            color = ColorsAccessor.currentPalette.textSecondary
        )
        // A 4 dp gap separates the label from the code.
        Spacer(modifier = Modifier.height(4.dp))
        // The code uses a large, bold headline style in the primary text color, which sets it
        // apart from the smaller label in the secondary color.
        Text(
            text = plexSource.code,
            style = MaterialTheme.typography.headlineMedium,
            color = ColorsAccessor.currentPalette().textPrimary,
            fontWeight = FontWeight.Bold
        )
    }
}
