/*
 * Renders a genre section: a header row with a title and a right-arrow icon, followed by a
 * horizontally scrolling row of genre cards. Tapping anywhere on the header calls onViewAllClick.
 * Tapping a card calls onGenreClick with that card's genre. The caller owns both the list and the
 * click handling; this composable keeps no state of its own.
 */
package com.garretec.mobile.ui.home.components.genre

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
import app.media.sort.Genre
import app.resources.DrawableRes2
import app.resources.StringResources
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun GenreSection(
    genres: List<Genre>,
    onGenreClick: (Genre) -> Unit,
    onViewAllClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 0.dp, bottom = 18.dp)) {
        // clickable comes before padding, so the tap target covers the padded area as well as the
        // text and icon.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onViewAllClick)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(StringResources.genre_category_title),
                color = ColorsAccessor.colors.textPrimary,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The view-all description gives screen readers a label for the arrow; the title text
            // is read separately.
            Icon(
                painter = painterResource(DrawableRes2.ic_arrow_right_small),
                contentDescription = stringResource(StringResources.view_all),
                modifier = Modifier.size(16.dp),
                tint = ColorsAccessor.colors.textSecondary,
            )
        }

        // contentPadding lets cards scroll to the screen edges while the first and last cards rest
        // 16dp in, lined up with the header's 16dp inset.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each card gets a lambda that captures its own genre; an empty list leaves only the
            // header visible.
            items(genres) { genre ->
                GenreCard(genre = genre, onClick = { onGenreClick(genre) })
            }
        }
    }
}
