/*
 * Renders a clickable summary card for one list: a one-line name, the poster strip, and a footer
 * row. The footer shows the media type label, the item count and the like count. Colours come from
 * ColorsAccessor; the card background switches between a fixed translucent dark colour and the
 * palette surface, depending on whether the palette is dark. A composable extension turns a
 * MediaCategory into a localized label for the footer.
 */
package com.garretec.mobile.ui.discover.components.mdblist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import com.garretec.mobile.ui.discover.models.MediaCategory
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun MdbListSummaryCard(
    list: MdbListSummaryUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = ColorsAccessor.colors
    // In the dark palette the background is a fixed translucent gray rather than the palette
    // surface.
    val cardBg = if (palette.isDark) Color(0x8F1A1A1A) else palette.surface
    // Modifier order matters: clipping comes before the background and click handling, so both
    // follow the rounded corners. Padding comes after clickable, so the padded area is also
    // tappable. There is no bottom padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(cardBg, RectangleShape)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = list.name,
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        // Posters come straight from the model; fewer than six URLs leave empty placeholders.
        MdbListPosterStrip(posterUrls = list.posterUrls)
        Spacer(Modifier.height(2.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = list.mediaType.displayText(),
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 10.sp
            )
            Text(
                text = stringResource(R.string.mdblist_item_count, list.itemCount),
                modifier = Modifier.padding(start = 8.dp),
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 10.sp
            )
            // The weighted spacer takes the leftover width, pushing the likes group to the row's
            // end.
            Spacer(Modifier.weight(1f))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_thumb_up),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = ColorsAccessor.colors.textPrimary
                )
                Text(
                    text = list.likes.toString(),
                    modifier = Modifier.padding(start = 2.dp),
                    color = ColorsAccessor.colors.textPrimary,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * The when has no else branch, so it compiles only while every MediaCategory value has a case
 * here. A newly added value must get its own string here.
 */
@Composable
fun MediaCategory.displayText(): String = when (this) {
    MediaCategory.MOVIE -> stringResource(R.string.mdblist_movie)
    MediaCategory.TV -> stringResource(R.string.mdblist_tv)
    MediaCategory.MIXED -> stringResource(R.string.mdblist_mixed)
}
