/*
 * Draws detail-page backdrop images with Coil: renderHeroImage shows one image in a fixed 220 dp
 * rounded card, and renderBackdropGallery builds a full-screen black page with a back bar and a
 * lazy list of those cards. The gallery reuses renderHeroImage for every row, so hero and gallery
 * images look the same. The back action and the image list both come from the caller.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.ui.detail.models.RichImage
import timber.log.Timber

/** The detail page's backdrop images: one hero image, and the full-screen gallery (route gallery_all). */
object DetailImages {
    @JvmStatic
    @Composable
    fun renderHeroImage(
        image: RichImage,
    ) {
        // The box has a fixed height and a surfaceVariant background, so the card keeps its size
        // and color while the image loads or if it fails.
        Box(modifier =
            Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            // image.filePath is appended to the fixed w780 base with no separator added, so the
            // path must supply its own leading slash. Crossfade fades the image in once it loads.
            // Crop fills the whole 220 dp box and trims whatever overflows.
            AsyncImage(
                model =
                    ImageRequest
                        .Builder(LocalContext.current)
                        .data("https://img.media.example/t/p/w780" + image.filePath)
                        .crossfade(true)
                        .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }

    /**
     * The opt-in is needed because TopAppBar is marked experimental in Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun renderBackdropGallery(
        backdrops: List<RichImage>,
        onBack: () -> Unit,
    ) {
        // Logs the list size on each recomposition of the gallery, not only on the first display.
        Timber.i("[GalleryAll] render backdrops=%d", backdrops.size)
        Column(modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black),
        ) {
            // The title shows the count. For 5 backdrops it reads "Backdrops (5)".
            TopAppBar(
                title = { Text(text = "Backdrops (${backdrops.size})") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
            // The padding and 12 dp spacing separate the cards. LazyColumn composes only the rows
            // on screen, so a long list does not load every image at once.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(backdrops) { image -> renderHeroImage(image = image) }
            }
        }
    }
}
