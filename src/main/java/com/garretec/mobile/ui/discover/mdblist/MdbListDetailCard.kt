/*
 * Draws one clickable card for a list entry. A fixed-width poster sits on the left, and a weighted
 * column on the right holds the text lines and rating badges. Colors come from
 * ColorsAccessor.currentPalette, so the card follows the current theme. runtimeText turns the
 * runtime in minutes into the short hour and minute text shown next to the year.
 */
package com.garretec.mobile.ui.discover.mdblist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.sp

// List item: poster + info (title, genres, year and runtime, MdbListRatingBadges).

@Composable
fun MdbListDetailCard(item: MdbListDetailItemUiModel, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val palette = ColorsAccessor.currentPalette
    // Translucent dark background when the palette asks for it, otherwise the palette's card color
    val containerColor = if (palette.isDark) Color(0xB21A1A1A) else palette.surface
    // Clip comes before background and clickable so the fill and the press ripple stay inside the
    // rounded corners. Padding comes last, so the whole card, padding included, reacts to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(containerColor)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A 74dp width with a 2:3 aspect ratio gives a poster about 111dp tall. Crop fills that
        // frame, and surfaceVariant shows wherever the image draws nothing.
        AsyncImage(
            model = item.posterUrl,
            contentDescription = item.title,
            modifier = Modifier
                .width(74.dp)
                .aspectRatio(0.6666667f)
                .clip(RoundedCornerShape(6.dp))
                .background(palette.surfaceVariant, RectangleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the poster and the 12dp
        // spacer.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(item.title, color = palette.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
            // Genres row: text color at 0.85f
            if (item.genres.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(item.genres.joinToString("  "), color = palette.textPrimary.copy(alpha = 0.85f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(4.dp))
            // Year and runtime side by side
            val info = listOfNotNull(item.releaseYear?.toString(), item.runtimeMinutes?.let { runtimeText(it) })
            // listOfNotNull drops a missing year or runtime, so no stray separator appears. If
            // both are null, this Text is still composed with an empty string.
            Text(info.joinToString("  "), color = palette.textPrimary.copy(alpha = 0.85f), fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            MdbListRatingBadges(ratings = item.ratings)

        }
    }
}

/**
 * Splits minutes into hours and a remainder: 135 gives 2h15m, 120 gives 2h, and 45 gives 45m. Only
 * a count that is zero or negative leaves the builder empty. The fallback then returns the raw
 * number, so 0 gives 0m.
 */
private fun runtimeText(minutes: Int): String {
    val hours = minutes / 60
    val remainingMinutes = minutes % 60
    return buildString {
        if (hours > 0) append("${hours}h")
        if (remainingMinutes > 0) append("${remainingMinutes}m")
    }
        .ifEmpty { "${minutes}m" }
}
