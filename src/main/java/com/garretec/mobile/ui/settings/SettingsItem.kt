package com.garretec.mobile.ui.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * A settings row: optional icon, the title, and optionally the current value and an arrow. A row
 * without an icon (a choice in a sheet) shows no arrow.
 */
@Composable
fun SettingsItem(
    title: String,
    @DrawableRes iconRes: Int? = null,
    currentValue: String? = null,
    textColor: Color = ColorsAccessor.currentPalette().textPrimary,
    onClick: () -> Unit,
) {
    val palette = ColorsAccessor.currentPalette()
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).clickable(onClick = onClick).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            if (iconRes != null) {
                SettingsIcon(iconRes)
                Spacer(modifier = Modifier.width(12.dp))
            }
            Text(text = title, color = textColor, maxLines = 1, style = MaterialTheme.typography.bodyLarge)
        }
        if (iconRes != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (currentValue != null) {
                    Text(text = currentValue, color = palette.textSecondary, style = MaterialTheme.typography.bodyLarge)
                }
                Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = palette.textSecondary)
            }
        }
    }
}
