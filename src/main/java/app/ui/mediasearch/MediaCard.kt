/*
 * Renders one search result as a tappable poster with a title line under it. The item's variant
 * decides the title and image source. The poster always shows, while the caller's visible flag
 * only animates the title in and out.
 */
package app.ui.mediasearch

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.navigation.composedClickable
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.mobile.R

@Composable
fun MediaCard(
    item: UnifiedMediaItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean
) {
    // Picks the title and image for each variant. A local item prefers its source entity's poster
    // path and falls back to its thumbnail URI, and a series prefers its series name. Any other
    // variant gets the localized unknown-title string and no image, so posterPath may be null
    // here.
    val (title, posterPath) = when (item) {
        is UnifiedMediaItem.LocalItem -> item.title to (item.sourceEntity?.posterPath ?: item.thumbnailUri?.toString())
        is UnifiedMediaItem.RemoteItem -> item.title to item.thumbnailUri?.toString()
        is UnifiedMediaItem.WebDavItem -> item.title to item.thumbnailUri?.toString()
        is UnifiedMediaItem.SeriesItem -> (item.seriesName ?: item.title) to item.thumbnailUri?.toString()
        else -> { stringResource(R.string.unknown_title) to null }
    }

    // The click handler sits on the whole column, so a tap on either the poster or the title fires
    // onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .composedClickable(onClick)
    ) {
        // Width fills the card and height follows at 3/2 of it, so a 200dp wide card gets a 300dp
        // poster that Crop fills.
        AsyncImage(
            model = posterPath,
            contentDescription = title,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            Text(
                text = title,
                fontSize = 13.sp,
                color = ColorsAccessor.currentPalette.accent,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
            )
        }
    }
}
