/*
 * Shows a horizontal row of review cards under a heading and opens a dialog with the full text of
 * whichever card is tapped. DetailReviews filters and caps the incoming list, logs counts, and
 * keeps the selected review in remembered state. DetailActionCard reports a tap by setting that
 * state. DetailScaffold is shown while the state is non-null and clears it on dismiss or OK. The
 * dialog's second button opens the review's link through the platform URI handler.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.media.RichReview
import timber.log.Timber

/**
 * Dialog showing a single review in full.
 */
@Composable
fun DetailScaffold(review: RichReview, onBack: () -> Unit) {
    // The handler is read here during composition because the click lambda that calls openUri
    // cannot read composition locals itself.
    val uriHandler = LocalUriHandler.current

    // Tapping outside, pressing back and pressing OK all run onBack, so every way of closing goes
    // through the caller's single callback.
    AlertDialog(
        onDismissRequest = onBack,
        confirmButton = {
            TextButton(onClick = onBack) {
                // Uses the framework's own OK string, so no app resource is needed for the label.
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = { review.url?.let { uriHandler.openUri(it) } }) {
                // With a null url the label is empty and the click does nothing, because the let
                // block is skipped.
                Text(review.url.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        },
        title = { Text(review.author) },
        text = { Text(review.content) },
    )
}

/**
 * Draws nothing for an empty list or when no review passes the filter; otherwise shows up to ten
 * cards and at most one dialog.
 */
@Composable
fun DetailReviews(reviews: List<RichReview>, modifier: Modifier = Modifier) {
    // This return happens before any state is remembered, so an empty input composes nothing at
    // all.
    if (reviews.isEmpty()) return

    // Keeps reviews whose author and content are both non-blank, then the first ten in input
    // order; for example 15 reviews with 3 blank ones leave 12, of which 10 are shown.
    val displayReviews = reviews
        .filter { !it.author.isBlank() && !it.content.isBlank() }
        .take(10)

    // joinToString with limit 6 logs at most six author names and marks any further ones with a
    // truncation marker.
    Timber.i("[DetailReviews] render total=%d display=%d authors=%s",
        reviews.size,
        displayReviews.size,
        displayReviews.joinToString(limit = 6) { it.author }
    )

    // remember keeps the selection across recompositions; null means no dialog is open.
    val selectedReview: MutableState<RichReview?> = remember { mutableStateOf(null) }

    // Covers the case where every review was filtered out, so no empty heading is drawn.
    if (displayReviews.isEmpty()) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.detail_reviews),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 10.dp),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each card captures its own review, so tapping it selects exactly that one.
            items(displayReviews) { review ->
                DetailActionCard(review = review, onClick = { selectedReview.value = review })
            }
        }
    }

    // The dialog is emitted after the Column, and onBack resets the state to null, which removes
    // it on the next recomposition.
    selectedReview.value?.let { review ->
        DetailScaffold(review = review, onBack = { selectedReview.value = null })
    }
}

/**
 * Fixed 280 by 150 dp card tinted with the palette accent at 7% fill and 12% border, clickable
 * over its whole area.
 */
@Composable
fun DetailActionCard(review: RichReview, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier
            .width(280.dp)
            .height(150.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = ColorsAccessor.currentPalette().accent.copy(alpha = 0.07f),
        border = BorderStroke(1.dp, ColorsAccessor.currentPalette().accent.copy(alpha = 0.12f)),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Prefixes the author with "@" as a handle.
            Text(
                text = "@" + review.author,
                modifier = Modifier.padding(bottom = 6.dp),
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // Content is cut to 120 characters before the four-line ellipsis applies, so long
            // reviews never show more than that even if lines remain.
            Text(
                text = review.content.take(120),
                fontSize = 11.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
