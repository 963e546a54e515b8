/*
 * Renders one titled, horizontally scrolling row of media cards: a Column stacks a title Row above
 * a LazyRow of MediaCard items. A card click hands that card's item to onItemClick. When onAction
 * is supplied, the whole title row becomes clickable and gains a trailing arrow icon; otherwise
 * the title is plain text. Padding and card spacing pass through resolveHorizontalPadding and
 * resolveRowSpacing, with 0dp and 10dp as the inputs.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import app.ui.mediasearch.MediaCard
import com.garretec.mobile.ui.layout.resolveHorizontalPadding
import com.garretec.mobile.ui.layout.resolveRowSpacing
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem

@Composable
fun HomeRow(
    title: String,
    items: List<UnifiedMediaItem>,
    onItemClick: (UnifiedMediaItem) -> Unit,
    onAction: (() -> Unit)? = null,
) {
    // Top padding is 0 and bottom is 18dp, so the gap between stacked rows comes only from each
    // row's bottom padding.
    Column(
        modifier =
            Modifier
                .padding(horizontal = resolveHorizontalPadding(0.dp))
                .padding(top = 0.dp, bottom = 18.dp),
    ) {
        // The title row is only clickable when an action is supplied
        val titleActionModifier = if (onAction != null) {
            // The Row chain applies clickable after fillMaxWidth and before the 10dp/16dp padding,
            // so the touch target spans the full width and includes that padding, not just the
            // text.
            Modifier.clickable(onClick = onAction)
        } else {
            Modifier
        }

        // --- Title row ---
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .then(titleActionModifier)
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineMedium,
                color = ColorsAccessor.colors.textPrimary,
            )

            // This repeats the onAction null check used for the click modifier, so the arrow shows
            // exactly when the title row is clickable.
            if (onAction != null) {
                Spacer(modifier = Modifier.width(4.dp))
                // The contentDescription gives screen readers a "view all" label for the arrow.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right_small),
                    contentDescription = stringResource(R.string.view_all),
                    modifier = Modifier.size(16.dp),
                    tint = ColorsAccessor.colors.accent,
                )
            }
        }

        // --- Items row ---
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(
                resolveRowSpacing(10.dp),
            ),
        ) {
            // No key is passed, so items are tracked by position. Each card gets its own lambda
            // that captures its item, and visible is always true here.
            items(items) { item ->
                MediaCard(
                    item = item,
                    onClick = { onItemClick(item) },
                    visible = true,
                )
            }
        }
    }
}
