/*
 * Draws one home-screen section of Emby library categories: a clickable header that calls
 * onMoreClick, then a body chosen by the CategoriesState phase. Loading shows a row of five grey
 * skeleton cards. A failure shows a message card with an optional retry button. Success shows
 * either an empty-library message or a horizontally scrolling row of category cards. Tapping the
 * failure message opens a details dialog, whose open flag lives in the failure card's own
 * remembered state.
 */
package com.garretec.mobile.ui.home.components.emby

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import emby.category.CategoriesState
import emby.category.EmbyCategoryUiModel
import emby.category.LoadFailure
import emby.category.getMessageResId
import com.garretec.mobile.R
import androidx.compose.foundation.background
import com.garretec.mobile.ui.theme.textColor
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * The header is drawn in every phase, and only the area below it changes. A null onRetry means an
 * error card shows no retry button.
 */
@Composable
internal fun renderSection(
    title: String,
    phase: CategoriesState,
    onCategoryClick: (EmbyCategoryUiModel) -> Unit,
    onRetry: (() -> Unit)?,
    onMoreClick: () -> Unit,
) {
    Column(modifier = Modifier.padding(top = 0.dp, bottom = 18.dp)) {
        // The title and arrow together form the tap target. Because clickable comes before
        // padding, the padded area also responds.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onMoreClick)
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, color = ColorsAccessor.textColor, style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right_small),
                contentDescription = stringResource(R.string.view_all),
                modifier = Modifier.size(16.dp),
                tint = ColorsAccessor.colors.textSecondary,
            )
        }

        // Idle adds nothing below the header.
        when (phase) {
            is CategoriesState.Loading -> renderPlaceholderRow()
            is CategoriesState.Error -> renderStateContent(phase.error, onRetry)
            is CategoriesState.Success -> {
                // An empty success list gets its own message instead of an empty row.
                if (phase.categories.isEmpty()) {
                    renderEmptyMessage()
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
                        // Each card passes its own category to onCategoryClick. No key is given,
                        // so cards are tracked by position.
                        items(phase.categories) { category ->
                            EmbyCategoryCard(category) { onCategoryClick(category) }
                        }
                    }
                }
            }
            is CategoriesState.Idle -> {}
        }
    }
}

@Composable
private fun renderEmptyMessage() {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp, 24.dp), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.no_media_libraries),
            color = ColorsAccessor.colors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun renderStateContent(failure: LoadFailure, onRetry: (() -> Unit)?) {
    // remember keeps the dialog flag across recompositions of this card. It starts closed and is
    // lost if the card leaves the composition.
    var showDetails by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp)) {
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                // The message itself is the tap target that opens the details dialog.
                Text(
                    text = stringResource(failure.getMessageResId()),
                    modifier = Modifier.clickable { showDetails = true },
                )
                // Without a retry callback the card shows only the message.
                if (onRetry != null) {
                    TextButton(onClick = onRetry, modifier = Modifier.padding(top = 8.dp)) {
                        Text(text = stringResource(R.string.retry))
                    }
                }
            }
        }
    }
    // The dialog is emitted after the card, outside its Column. It stays open until it is
    // dismissed or OK is tapped, and both set the flag back to false.
    if (showDetails) {
        // Custom failures carry their own text; the others map to a string resource
        val message = if (failure is LoadFailure.Unknown) failure.message else stringResource(failure.getMessageResId())
        AlertDialog(
            onDismissRequest = { showDetails = false },
            confirmButton = {
                TextButton(onClick = { showDetails = false }) {
                    Text(text = stringResource(android.R.string.ok))
                }
            },
            title = { Text(text = stringResource(R.string.error_details)) },
            text = { Text(text = message) },
        )
    }
}

@Composable
private fun renderPlaceholderRow() {
    // Uses the same spacing and side padding as the success row, so cards line up where the
    // skeletons were.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
        // The count is fixed at five, whatever number of categories later arrives.
        items(5) { skeletonItemContent() }
    }
}

/** One grey card of the loading row, the size of a library card. */
@Composable
internal fun skeletonItemContent() {
    // 160 by 90 dp is a 16:9 box. No shape is applied, so its corners stay square.
    Box(modifier = Modifier.size(width = 160.dp, height = 90.dp).background(MaterialTheme.colorScheme.surfaceVariant))
}
