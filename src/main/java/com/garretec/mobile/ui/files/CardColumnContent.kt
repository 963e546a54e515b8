/*
 * Fills a card's column with one centered 32dp card icon, tinted with the theme's secondary
 * colour.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.allmedia.secondaryColor
import com.garretec.mobile.ui.theme.ThemeColorProvider
import icons.cardIcon

private class CardColumnContent {

    @Composable
    fun ColumnScope.Content() {
        // fillMaxSize lets the Box take the column's whole space, so Center alignment puts the
        // icon in the middle of the card.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = cardIcon,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = ThemeColorProvider.secondaryColor
            )
        }
    }
}
