/*
 * Draws one server library as a fixed 160 by 90 dp card, with its image cropped behind its name.
 * The whole card is the tap target for onClick.
 */
package com.garretec.mobile.ui.home.components.emby

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import emby.category.EmbyCategoryUiModel

/** A server library on the home tab: its image with its name over it; a tap opens the library. */
@Composable
fun EmbyCategoryCard(category: EmbyCategoryUiModel, onClick: () -> Unit) {
    // Clip comes before background and clickable, so the fill and the touch ripple both follow the
    // 8 dp rounded corners.
    Box(
        modifier = Modifier.size(width = 160.dp, height = 90.dp).clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant).clickable(onClick = onClick),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The image is cropped to fill the card. It has no content description because the name
        // text is shown on top.
        AsyncImage(model = category.imageUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // Drawn after the image, so the name sits over it at the bottom-start corner.
        Text(text = category.name, color = Color.White, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(8.dp))
    }
}
