/*
 * Builds the home-screen hero carousel: a horizontal pager of full-width backdrop slides that
 * advances itself and reports each shown page's colors to the caller. HeroCarousel owns the pager
 * state and starts two effects keyed on that state and the item list. One feeds page changes
 * through PageColorCollector, and the other auto-advances the pager. Each page is a HeroSlide,
 * which loads its logo and ratings through the supplied suspend providers. It draws the backdrop
 * through PosterLogo and the metadata through MediaInfo and RatingBadge. pickBackdropPath is
 * shared with the color collector so the extracted colors come from the same image the slide
 * shows.
 */
package com.garretec.mobile.ui.home

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.common.CoverImage
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.mobile.ui.layout.HeroMetrics
import com.garretec.mobile.ui.layout.rowWidthOrNull
import com.garretec.mobile.ui.layout.rememberRowState
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun HeroCarousel(
    items: List<UnifiedMediaItem>,
    onItemClick: (UnifiedMediaItem) -> Unit,
    logoProvider: suspend (UnifiedMediaItem) -> String?,
    ratingsProvider: suspend (UnifiedMediaItem) -> RatingsData?,
    onColorsExtracted: (SpotlightColors?, Boolean) -> Unit
) {
    // An empty list shows only a placeholder and returns before any pager or effect exists, which
    // also keeps the later modulo by items.size from dividing by zero.
    if (items.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .background(ColorsAccessor.currentPalette().background),
            contentAlignment = Alignment.Center
        ) {
            Text(
                stringResource(R.string.hero_pull_to_refresh),
                color = ColorsAccessor.currentPalette().textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        return
    }

    // The page count is read through a lambda, so it follows items.size on each recomposition.
    val pagerState = rememberPagerState(pageCount = { items.size })

    val context = LocalContext.current
    // Keyed on the context, so one extractor, backed by the shared Coil image loader, is reused
    // across recompositions.
    val colorExtractor = remember(context) {
        val imageLoader = SingletonImageLoader.get(context)
        ColorExtractor(context = context, imageLoader = imageLoader)
    }

    // Extracts the backdrop colors of the page currently shown.
    LaunchedEffect(pagerState, items) {
        // Emits a new pair whenever the page or the scrolling flag changes. Stopping a scroll on
        // the same page still emits, which runs extraction again with the flag set to false. The
        // second value reaches the callback as its Boolean argument.
        snapshotFlow { pagerState.currentPage to pagerState.isScrollInProgress }
            .distinctUntilChanged()
            .collect(PageColorCollector(items, this, colorExtractor, onColorsExtracted))
    }

    // Advances to the next slide every 15 seconds unless the user is scrolling.
    LaunchedEffect(pagerState, items) {
        // The loop runs until the effect is cancelled. A new items list or pager state restarts
        // it, resetting the 15-second timer.
        while (true) {
            delay(15000)
            // When a drag is in progress this tick is skipped and the next attempt comes a full
            // interval later.
            if (!pagerState.isScrollInProgress) {
                // Wraps around: with 5 items on page 4, (4 + 1) % 5 = 0 returns to the first
                // slide.
                val nextPage = (pagerState.currentPage + 1) % items.size
                pagerState.animateScrollToPage(
                    page = nextPage,
                    animationSpec = tween(durationMillis = 1000)
                )
            }
        }
    }

    // The metrics supply the container, backdrop and content sizes that HeroSlide uses below.
    val metrics = rememberRowState("HomeHero")

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(metrics.containerHeight)
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            HeroSlide(
                item = items[page],
                metrics = metrics,
                onClick = { onItemClick(items[page]) },
                logoProvider = logoProvider,
                ratingsProvider = ratingsProvider
            )
        }
    }
}

@Composable
fun HeroSlide(
    item: UnifiedMediaItem,
    metrics: HeroMetrics,
    onClick: () -> Unit,
    logoProvider: suspend (UnifiedMediaItem) -> String?,
    ratingsProvider: suspend (UnifiedMediaItem) -> RatingsData?
) {
    // Remembered per item, so the path is picked once per page item rather than on every
    // recomposition.
    val backdropPath = remember(item) { pickBackdropPath(item) }
    val backdropModel = backdropPath?.let { UriResolver.toUri(it) }

    // Starts with the item's own logoUrl and is replaced by whatever the provider returns,
    // including null. A null result switches the slide to the text title. Keying on item restarts
    // the load when the page shows a different item.
    val logoUrl by produceState<String?>(item.logoUrl, item) {
        value = logoProvider(item)
    }

    // Stays null until the provider returns, so the rating row appears only after loading.
    val ratings by produceState<RatingsData?>(null, item) {
        value = ratingsProvider(item)
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Tracks press state from the clickable below; the slide shrinks to 97% while pressed and
    // animates back to full size on release.
    val isFocused = interactionSource.collectIsPressedAsState()
    val scale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (isFocused.value) 0.97f else 1f,
        label = "HeroScale"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
    ) {

        // The backdrop is sized by the metrics rather than filling the slide, so the content
        // column can overlap its faded lower edge.
        PosterLogo(
            posterUrl = backdropModel,
            modifier = Modifier
                .fillMaxWidth()
                .height(metrics.backdropHeight)
        )

        val horizontalPadding = 24.dp
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .widthIn(max = metrics.contentMaxWidth)
                .fillMaxWidth()
                .padding(top = metrics.contentTop)
                .padding(horizontal = horizontalPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null width from the metrics falls back to 65% of the column width for the logo.
            val logoWidth = rowWidthOrNull(metrics, horizontalPadding)
            if (!logoUrl.isNullOrBlank()) {
                 CoverImage(
                     model = UriResolver.toUri(logoUrl),
                     contentDescription = item.title,
                     modifier = (if (logoWidth != null) Modifier.width(logoWidth) else Modifier.fillMaxWidth(0.65f))
                         .height(120.dp)
                 )
            } else {
                val titleStyle = MaterialTheme.typography.headlineMedium
                // The drop shadow is added only in a dark palette, keeping the light-theme title
                // unshadowed.
                val titleShadow = if (ColorsAccessor.currentPalette().isDark) {
                    Shadow(
                        color = Color.Black.copy(alpha = 0.8f),
                        offset = Offset(0f, 4f),
                        blurRadius = 8f
                    )
                } else {
                    null
                }
                Text(
                    text = item.title,
                    style = titleStyle.copy(shadow = titleShadow),
                    color = ColorsAccessor.currentPalette().textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            
            Spacer(Modifier.height(8.dp))
            MediaInfo(ratings = ratings, item = item)
        }
    }
}

@Composable
fun MediaInfo(
    ratings: RatingsData?,
    item: UnifiedMediaItem,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Collects year, runtime and genres in display order; an empty list hides the whole info
        // row.
        val infoParts = mutableListOf<String>()
        
        // A year of zero or less is treated as absent.
        item.year?.let { if (it > 0) infoParts.add(it.toString()) }
        
        // Local items first derive minutes from a millisecond duration, for example 5400000 /
        // 60000 = 90. Whenever that yields null, the second branch falls back to
        // sourceEntity.runtimeMinutes. Remote and meta-only items never get a runtime here.
        val durationMinutes: Int? = when (item) {
            is UnifiedMediaItem.LocalItem -> item.duration?.let { (it / 60000).toInt() }
            is UnifiedMediaItem.SeriesItem -> null
            is UnifiedMediaItem.WebDavItem -> null
            is UnifiedMediaItem.RemoteItem -> null
            is UnifiedMediaItem.MetaOnlyItem -> null
        } ?: when (item) {
            is UnifiedMediaItem.LocalItem -> item.sourceEntity?.runtimeMinutes
            is UnifiedMediaItem.SeriesItem -> item.sourceEntity?.runtimeMinutes
            is UnifiedMediaItem.WebDavItem -> item.sourceEntity?.runtimeMinutes
            is UnifiedMediaItem.RemoteItem -> null
            is UnifiedMediaItem.MetaOnlyItem -> null
        }
        
        if (durationMinutes != null && durationMinutes > 0) {
            // Integer split of total minutes: 135 gives 2h15m, 45 gives 45m and 120 gives 2h0m.
            val hours = durationMinutes / 60
            val mins = durationMinutes % 60
            infoParts.add(if (hours > 0) "${hours}h${mins}m" else "${mins}m")
        }

        item.genres?.let { genreList ->
            if (genreList.isNotEmpty()) {
                // Shows at most two genres, for example Drama, Crime and Thriller becomes
                // Drama/Crime.
                val displayGenres = genreList.take(2).joinToString("/")
                infoParts.add(displayGenres)
            }
        }
        
        if (infoParts.isNotEmpty()) {
             Row(verticalAlignment = Alignment.CenterVertically) {
                 infoParts.forEachIndexed { index, part ->
                     Text(
                         text = part,
                         color = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.8f),
                         fontSize = 14.sp,
                         fontWeight = FontWeight.Medium
                     )
                     // Spacing goes only between parts, never after the last one.
                     if (index < infoParts.size - 1) {
                         Spacer(Modifier.width(8.dp))
                     }
                 }
             }
             Spacer(Modifier.height(2.dp))
        }
        
        if (ratings != null) {
            // Checked first so a ratings object with every field null draws no empty row.
            val hasAny = ratings.imdbRating != null ||
                         ratings.tmdbRating != null ||
                         ratings.rtTomatometer != null ||
                         ratings.metacriticScore != null ||
                         ratings.traktRating != null

            if (hasAny) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ratings.tmdbRating?.let {
                        // Scores are formatted to one decimal with String.format's default locale,
                        // so the separator follows the device locale.
                        RatingBadge(String.format("%.1f", it), R.drawable.ic_tmdb)
                    }
                    ratings.imdbRating?.let {
                        RatingBadge(String.format("%.1f", it), R.drawable.ic_imdb)
                    }
                    ratings.rtTomatometer?.let {
                        // A tomatometer of 60 or more gets the fresh icon, so 60 is fresh and 59
                        // is rotten.
                        val icon = if (it >= 60) R.drawable.ic_rt_fresh else R.drawable.ic_rt_rotten
                        RatingBadge("$it%", icon)
                    }
                    ratings.metacriticScore?.let {
                        // The score is converted to a float so it uses the same one-decimal
                        // format, for example 74 becomes 74.0.
                        RatingBadge(String.format("%.1f", it.toFloat()), R.drawable.ic_metacritic)
                    }
                    ratings.traktRating?.let {
                        RatingBadge(String.format("%.1f", it), R.drawable.ic_trakt)
                    }
                }
            }
        }
    }
}

@Composable
fun PosterLogo(
    posterUrl: Any?,
    modifier: Modifier = Modifier
) {
    // Read during composition and captured by the draw lambda, which runs outside composition.
    val isDark = ColorsAccessor.currentPalette().isDark
    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                // The image is drawn first so the gradient lies on top of it.
                drawContent()
                // Fades the lower part of the backdrop into the theme background.
                val scrimColor = if (isDark) Color.Black else Color.White
                // The gradient spans the whole box, running from fully transparent at the top to
                // the scrim color at the bottom edge.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, scrimColor)
                    )
                )
            }
    ) {
        // With no backdrop path only the gradient is drawn, over whatever lies behind the box.
        if (posterUrl!=null) {
            AsyncImage(
                model = posterUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun RatingBadge(text: String, iconRes: Int) {
    Row(
        modifier = Modifier.padding(end = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable resource id is passed straight to Coil as the image model.
        val iconModel = iconRes
        AsyncImage(
            model = iconModel,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(3.dp))
        Text(
            text = text,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            color = ColorsAccessor.currentPalette().textPrimary
        )
    }
}

/**
 * Falls back from the backdrop to the media file or series representative path where one exists.
 * Remote and meta-only items return null without a backdrop.
 */
fun pickBackdropPath(item: UnifiedMediaItem): String? = when (item) {
    is UnifiedMediaItem.LocalItem -> item.backdropPath ?: item.filePath
    is UnifiedMediaItem.SeriesItem -> item.backdropPath ?: item.representativePath
    is UnifiedMediaItem.RemoteItem -> item.backdropPath
    is UnifiedMediaItem.WebDavItem -> item.backdropPath ?: item.filePath
    is UnifiedMediaItem.MetaOnlyItem -> item.backdropPath
}
