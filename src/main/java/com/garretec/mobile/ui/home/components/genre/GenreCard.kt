/*
 * Draws one genre tile from the genre's cover drawable and name resource. Its width comes from the
 * caller's modifier, by default the spec-driven genreCardWidth, and its height follows from a 16:9
 * ratio.
 */
package com.garretec.mobile.ui.home.components.genre

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.sort.Genre
import com.garretec.mobile.ui.layout.genreCardWidth

/** A genre tile: the genre's cover with its name over it; tapping it opens the genre. */
@Composable
fun GenreCard(genre: Genre, onClick: () -> Unit, modifier: Modifier = Modifier.width(genreCardWidth())) {
    // The height is derived from the width; for example, the phone width of 140 gives about 78.75
    // dp.
    Box(
        modifier = modifier
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
    ) {
        // The cover is drawn first and cropped, so it sits under the name.
        Image(
            painter = painterResource(genre.coverResId),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // The name goes at the bottom-start corner with a 10 dp inset, drawn over the cover.
        Text(
            text = stringResource(genre.displayNameRes),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
        )
    }
}
