/*
 * Shows every genre in Genre.DEFAULT_ORDER as a scrolling adaptive grid under a top bar with a
 * back button. Each card reports its tapped genre through onGenreSelect, and back goes to onBack.
 * The Scaffold's inner padding is applied to the grid so that the cards start below the bar.
 */
package com.garretec.mobile.ui.home.components.genre

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.sort.Genre
import app.resources.StringResources
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

/**
 * All genres (route all_genres): a top bar with back (GenreTopBar, GenreActionButton, GenreBackIcon,
 * GenreAllTitle) over a grid of genre cards; a card hands its genre to onGenreSelect.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenreScreen(onBack: () -> Unit, onGenreSelect: (Genre) -> Unit) {
    // The top bar and the page share the palette's background colour. The title and back icon use
    // the accent colour.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(StringResources.all_genres_title), color = ColorsAccessor.accentColor) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back icon carries a localised content description because it is the
                        // only label on the button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(StringResources.back), tint = ColorsAccessor.accentColor)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette.background),
            )
        },
        containerColor = ColorsAccessor.currentPalette.background,
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Adaptive(140.dp),
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // DEFAULT_ORDER sets both which tiles appear and their order. fillMaxWidth replaces
            // the card's default width, so each card takes its cell's width. Example: a 400 dp
            // screen minus 32 dp of padding leaves 368; (368 + 10) / (140 + 10) gives 2 columns,
            // each (368 - 10) / 2 = 179 dp.
            items(Genre.DEFAULT_ORDER) { genre ->
                GenreCard(genre = genre, onClick = { onGenreSelect(genre) }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
