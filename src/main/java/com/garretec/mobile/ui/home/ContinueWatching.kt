/*
 * Builds the continue-watching strip. ContinueWatchingRow lays out a heading and a horizontal
 * list, and for each item it wraps the three callbacks in action objects bound to that item before
 * handing them to continueWatchingCard. The card draws the media card, a progress bar from the
 * item's percentage, and a menu button whose open state lives in the card.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.mediasearch.MediaCard
import com.garretec.mobile.R
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import com.garretec.mobile.ui.theme.ColorsAccessor

/** The continue-watching row: a card per item; its menu marks it watched or removes it. */
@Composable
fun ContinueWatchingRow(
    items: List<ContinueWatchingItem>,
    onItemClick: (ContinueWatchingItem) -> Unit,
    onMarkWatched: (ContinueWatchingItem) -> Unit,
    onRemove: (ContinueWatchingItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(bottom = 18.dp)) {
        Text(
            text = stringResource(R.string.continue_watching),
            style = MaterialTheme.typography.headlineMedium,
            color = ColorsAccessor.colors.textPrimary,
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
        )
        // 16 dp at the start and end of the list lines the first card up with the heading; cards
        // sit 10 dp apart.
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Binding each action to its item means the callbacks receive the item of the tapped
            // card, not an index.
            items(items) { item ->
                ContinueWatchingComponents.continueWatchingCard(
                    item, ContinueWatchingClickAction(onItemClick, item), Modifier,
                    ContinueWatchingMarkWatchedAction(onMarkWatched, item), ContinueWatchingRemoveAction(onRemove, item),
                )
            }
        }
    }
}

object ContinueWatchingComponents {
    /** The item's card with its progress under it and a "more actions" menu (mark watched, remove). */
    @Composable
    fun continueWatchingCard(
        item: ContinueWatchingItem,
        onClick: () -> Unit,
        modifier: Modifier,
        onMarkWatched: () -> Unit,
        onRemove: () -> Unit,
    ) {
        // Each card holds its own menu flag; the list gives no keys, so this state belongs to a
        // list position.
        val expanded = remember { mutableStateOf(false) }
        Column(modifier = modifier.width(120.dp)) {
            MediaCard(item = item.mediaItem, onClick = onClick, visible = true)
            progressBar(item, Modifier.fillMaxWidth().padding(top = 4.dp))
            // Aligning this Box to the end puts the button under the card's right edge, and the
            // menu opens anchored to the Box.
            Box(modifier = Modifier.align(Alignment.End)) {
                IconButton(onClick = { expanded.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.continue_watching_more_actions))
                }
                DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                    // The menu items come from DropdownMenuContent, invoked with the menu's
                    // ColumnScope as receiver; it also gets the expanded state.
                    DropdownMenuContent(onMarkWatched, onRemove, expanded)(this)
                }
            }
        }
    }

    @Composable
    fun progressBar(item: ContinueWatchingItem, modifier: Modifier) {
        // The indicator takes values from 0 to 1, so the percentage is divided by 100: 45 percent
        // gives 0.45.
        LinearProgressIndicator(progress = { item.progressPercent / 100f }, modifier = modifier)
    }
}
