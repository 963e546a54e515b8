/*
 * Draws one titled media category: a tappable header with the title and a small arrow, then a body
 * chosen from the loading, error and item inputs. The body is either a strip of grey placeholder
 * boxes, an error card with a retry button, an empty-libraries message, or a horizontal list of
 * media cards. The placeholder strip uses the same 16 dp content padding and resolved 10 dp
 * spacing as the card list. The error card's button gets its text from RetryButtonLabel.
 */
package com.garretec.mobile.ui.home.components.emby

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.mediasearch.MediaCard
import com.garretec.mobile.ui.layout.resolveHorizontalPadding
import com.garretec.mobile.ui.layout.resolveRowSpacing
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.mobile.R

/**
 * The body is picked by priority: loading first, then error, then the item count. If isLoading is
 * true and error is set, placeholders still show. An error with a non-empty list shows only the
 * error card. The default onRetry does nothing, so the retry button has no effect unless the
 * caller passes a handler.
 */
@Composable
fun MediaCategoryRow(
    categoryName: String,
    items: List<UnifiedMediaItem>,
    isLoading: Boolean = false,
    error: String? = null,
    onCategoryClick: () -> Unit,
    onItemClick: (UnifiedMediaItem) -> Unit,
    onRetry: () -> Unit = {},
) {
    // The outer horizontal padding comes from resolveHorizontalPadding with a 0 dp base, and 18 dp
    // is left below the row. The header and lists add their own 16 dp insets inside this padding.
    Column(
        modifier =
            Modifier
                .padding(horizontal = resolveHorizontalPadding(0.dp))
                .padding(top = 0.dp, bottom = 18.dp),
    ) {
        // fillMaxWidth comes before clickable, so the whole header width is tappable. The padding
        // comes after clickable, so the padded area is inside the touch target too.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onCategoryClick)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                categoryName,
                color = ColorsAccessor.colors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.width(4.dp))
            // The arrow carries the "view all" content description, so accessibility services read
            // that label next to the title.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right_small),
                contentDescription = stringResource(R.string.view_all),
                modifier = Modifier.size(16.dp),
                tint = ColorsAccessor.colors.textSecondary,
            )
        }

        when {
            // The order of these branches is the priority order. Reordering them changes which
            // state wins when several are set.
            isLoading -> {
                LoadingPlaceholder()
            }
            error != null -> {
                // The error text itself becomes the card's label.
                LabeledButton(error, onRetry)
            }
            items.isEmpty() -> {
                EmptyLibrariesMessage()
            }
            else -> {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement =
                        Arrangement.spacedBy(
                            resolveRowSpacing(10.dp),
                        ),
                ) {
                    // Each card's click passes that card's own item to onItemClick. visible is
                    // always true here.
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
    }
}

/**
 * Shown only when loading is off, there is no error and the item list is empty.
 */
@Composable
fun EmptyLibrariesMessage() {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(R.string.no_media_libraries),
            color = ColorsAccessor.colors.textTertiary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun LabeledButton(
    label: kotlin.String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp),
    ) {
        // The card's content stacks vertically, so the label sits above the button.
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Text(
                text = label,
            )
            // The button always shows the retry string, whatever label is passed.
            TextButton(onClick = onClick, content = RetryButtonLabel)
        }
    }
}

@Composable
fun LoadingPlaceholder() {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(resolveRowSpacing(10.dp)),
    ) {
        // The count is a fixed ten, independent of how many items will load. Each box is 120 by
        // 180 dp and filled with surfaceVariant.
        items(10) { _ ->
            Box(
                modifier =
                    Modifier
                        .size(width = 120.dp, height = 180.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant),
            )
        }
    }
}
