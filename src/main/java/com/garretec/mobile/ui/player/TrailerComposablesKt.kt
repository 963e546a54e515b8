/*
 * Renders a full-screen trailer viewer: a swipeable pager of trailer pages over a dimmed backdrop
 * image, each page holding an embedded web player, playback controls, trailer details and a card
 * for the next trailer. TrailerPager owns the pager state and forwards every playback callback
 * unchanged to TrailerPageLayout, which picks a tablet-landscape or stacked arrangement. Playback
 * state comes in as one shared TrailerPlayback and only reaches the page whose item id matches it
 * and that is the settled page, so the other pages get a default state. A WebView is created only
 * for the settled page, and it is handed out through onAttach and back through onRelease.
 */
package com.garretec.mobile.ui.player

import android.util.Log
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.layout.DeviceClass
import com.garretec.mobile.ui.layout.rememberDeviceClass
import com.garretec.tv.data.model.TrailerInfo
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Builds one pager page for trailers[index]: it chooses the state the page shows, then lays out
 * player, slider, status overlay and footer side by side on a landscape tablet or in one scrolling
 * column otherwise. Every callback is passed through as given; title is the pager's backdrop URL
 * and goes to the player as its poster.
 */
@Composable
internal fun TrailerPageLayout(
    layout: DeviceClass,
    trailers: List<TrailerPlayerItem>,
    index: Int,
    expanded: Boolean,
    playback: TrailerPlayback,
    requestCode: Int,
    title: String?,
    onAttach: (WebView, Int) -> Unit,
    onRelease: (WebView) -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Float) -> Unit,
    onRetry: () -> Unit,
    onExternal: () -> Unit,
    onDetail: () -> Unit,
    onNext: () -> Unit,
) {
    val data = trailers[index]
    // only the active page bound to the running item sees the real playback state
    val adjusted = if (!expanded || data.id != playback.itemId) {
        // Any page that is not settled, or whose item is not the one the shared playback belongs
        // to, gets a fresh default state, so progress and errors from another trailer never appear
        // here.
        TrailerPlayback()
    } else playback
    // The overlay is shown while loading, ready or blocked, or whenever an error is set; with the
    // default state it depends on the default phase and error.
    val controls = adjusted.phase in listOf(PlaybackState.Loading, PlaybackState.Ready, PlaybackState.Blocked) || adjusted.error != null
    // The footer is kept in a lambda because both layouts place the same content, in a side column
    // or below the player. The up-next card appears only when a following item exists, so the last
    // page has none, and its label falls back to the trailer name when the presentation title is
    // blank.
    val footer: @Composable () -> Unit = {
        TrailerInfoHeader(data.trailer, data.presentation)
        TextButton(onClick = onDetail, modifier = Modifier.padding(horizontal = 12.dp)) {
            Text(stringResource(R.string.trailer_details))
        }
        trailers.getOrNull(index + 1)?.let { next ->
            UpNextTrailerCard(next.trailer, next.presentation.title.ifBlank { next.trailer.name }, onNext)
        }
    }

    // Only TabletLandscape gets two columns; every other device class uses the centred single
    // column below.
    if (layout == DeviceClass.TabletLandscape) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            Column(
                Modifier.weight(1f).fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The player width is capped by both axes so the 16:9 box always fits, for example
                // 900 by 400 dp of space gives min(900, 400 × 16/9 ≈ 711) = 711 dp wide and 400 dp
                // tall.
                BoxWithConstraints(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    TrailerWebPlayer(
                        trailer = data.trailer,
                        title = data.id,
                        playback = adjusted,
                        expanded = expanded,
                        requestCode = requestCode,
                        url = title,
                        index = index,
                        onAttach = onAttach,
                        onRelease = onRelease,
                        modifier = Modifier.width(minOf(maxWidth, maxHeight * (16f / 9f))),
                    )
                }
                // Seek controls are offered only when the trailer's site is YouTube, matched
                // without regard to case; other sites get no slider.
                PlaybackProgressSlider(
                    adjusted,
                    data.trailer.site.equals("YouTube", ignoreCase = true),
                    onPlayPause,
                    onSeek,
                    Modifier.fillMaxWidth(),
                )
                AnimatedVisibility(visible = controls) {
                    PlaybackStatusOverlay(adjusted, onRetry, onExternal, Modifier)
                }
            }
            // A fixed 320 dp side column scrolls on its own, so long details never push the player
            // off screen.
            Column(
                Modifier
                    .width(320.dp)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 16.dp),
            ) {
                footer()
            }
        }
    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The column stops growing at 980 dp on wide screens and scrolls as a whole, player
            // included.
            Column(
                modifier = Modifier
                    .widthIn(max = 980.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 8.dp),
            ) {
                TrailerWebPlayer(
                    trailer = data.trailer,
                    title = data.id,
                    playback = adjusted,
                    expanded = expanded,
                    requestCode = requestCode,
                    url = title,
                    index = index,
                    onAttach = onAttach,
                    onRelease = onRelease,
                    modifier = Modifier.fillMaxWidth(),
                )
                PlaybackProgressSlider(
                    adjusted,
                    data.trailer.site.equals("YouTube", ignoreCase = true),
                    onPlayPause,
                    onSeek,
                    Modifier.fillMaxWidth(),
                )
                AnimatedVisibility(visible = controls) {
                    PlaybackStatusOverlay(adjusted, onRetry, onExternal, Modifier)
                }
                footer()
            }
        }
    }
}

/**
 * Shows the trailer's heading, a row of chips and a collapsible overview. The expanded flag is
 * remembered per trailer key, so swiping to another trailer starts it collapsed again.
 */
@Composable
internal fun TrailerInfoHeader(info: TrailerInfo, presentation: TrailerPresentation) {
    var expanded by remember(info.key) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The presentation title is preferred and the trailer name is used when the title is
        // blank.
        Text(
            text = presentation.title.takeIf { it.isNotBlank() } ?: info.name,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The trailer name is repeated as a subtitle only when both are present, because otherwise
        // the heading above already shows it.
        if (presentation.title.isNotBlank() && info.name.isNotBlank()) {
            Text(
                text = info.name,
                fontSize = 13.sp,
                color = Color.White.copy(alpha = 0.62f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (presentation.year.isNotBlank()) {
                TrailerChip(text = presentation.year)
            }
            // Known types, matched in lower case, map to localized labels, and both featurette and
            // behind the scenes share one label; any other type is shown as written.
            TrailerChip(
                text = when (info.type.lowercase()) {
                    "trailer" -> stringResource(R.string.trailer_type_trailer)
                    "teaser" -> stringResource(R.string.trailer_type_teaser)
                    "featurette", "behind the scenes" -> stringResource(R.string.trailer_type_featurette)
                    "clip" -> stringResource(R.string.trailer_type_clip)
                    else -> info.type
                },
            )
            if (info.official) {
                TrailerChip(text = stringResource(R.string.trailer_official))
            }
            TrailerChip(text = info.site)
        }
        // Tapping the overview toggles between 3 and 6 lines; a blank overview hides the text and
        // its tap target entirely.
        if (presentation.overview.isNotBlank()) {
            Text(
                text = presentation.overview,
                fontSize = 12.sp,
                lineHeight = 19.sp,
                color = Color.White.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = if (expanded) 6 else 3,
                modifier = Modifier.clickable { expanded = !expanded },
            )
        }
    }
}

/**
 * Small pill-shaped single-line label used for year, type, official flag and site.
 */
@Composable
internal fun TrailerChip(text: String) {
    Text(
        text = text,
        fontSize = 10.sp,
        color = Color.White.copy(alpha = 0.72f),
        maxLines = 1,
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White.copy(alpha = 0.09f))
            .padding(horizontal = 9.dp, vertical = 4.dp),
    )
}

/**
 * Hosts the horizontal pager and the top bar, and decides which backdrop sits behind all pages.
 * The pager starts at index, reports scroll activity through onScrolling, and passes each page
 * whether it is the settled page.
 */
@Composable
fun TrailerPager(
    items: List<TrailerPlayerItem>,
    index: Int,
    playback: TrailerPlayback,
    expanded: Boolean,
    requestCode: Int,
    onClose: () -> Unit,
    onMute: () -> Unit,
    onAttach: (WebView, Int) -> Unit,
    onRelease: (WebView) -> Unit,
    onScrolling: (Boolean) -> Unit,
    onPlayPause: () -> Unit,
    onSeek: (Float) -> Unit,
    onRetry: () -> Unit,
    onExternal: () -> Unit,
    onDetail: () -> Unit,
) {
    // Kept in item order so trailers[active] lines up with items[active].
    val trailers = items.map { it.trailer }
    // The page count is read through the lambda, so a change in items.size updates the pager.
    val pagerState = rememberPagerState(initialPage = index) { items.size }
    val scope = rememberCoroutineScope()
    // Keyed on the pager state, so the collector starts once; snapshotFlow emits only when the
    // scrolling flag changes, so onScrolling hears each start and stop of a swipe.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.isScrollInProgress }.collect { onScrolling(it) }
    }
    // The backdrop follows the settled page, not the page under the finger, so it changes once a
    // swipe ends; the coercion keeps the index inside items.
    val active = pagerState.settledPage.coerceIn(0, items.lastIndex)
    val backdrop = items[active].presentation.backdrop
    // backdrops are requested at a fixed mid-size width
    val title = if (backdrop != null) {
        // Any width or original size segment in the backdrop path is rewritten to w500, for
        // example /t/p/original/abc.jpg becomes /t/p/w500/abc.jpg; without a backdrop a YouTube or
        // Vimeo thumbnail is used, or null for other sites.
        Pattern.compile("/t/p/(w\\d+|original)/").matcher(backdrop).replaceAll("/t/p/w500/")
    } else thumbnailUrl(trailers[active])

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // The backdrop is drawn at 18% opacity and then darkened further by the gradient above it,
        // heaviest toward the bottom where text sits.
        AsyncImage(
            model = title,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.18f,
        )
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.58f),
                            Color.Black.copy(alpha = 0.6f),
                            Color.Black.copy(alpha = 0.92f),
                        ),
                    ),
                ),
        )

        // One page either side is composed ahead of time, but only the settled page is expanded
        // and gets a WebView. Pages are keyed by item id, so remembered page state stays with its
        // item if the list changes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing),
            beyondViewportPageCount = 1,
            key = { items[it].id },
        ) { page ->
            TrailerPageLayout(
                layout = rememberDeviceClass(),
                trailers = items,
                index = page,
                expanded = page == pagerState.settledPage,
                playback = playback,
                requestCode = requestCode,
                title = title,
                onAttach = onAttach,
                onRelease = onRelease,
                onPlayPause = onPlayPause,
                onSeek = onSeek,
                onRetry = onRetry,
                onExternal = onExternal,
                onDetail = onDetail,
                onNext = { scope.launch { pagerState.animateScrollToPage(page + 1) } },
            )
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ActionIconButton(Icons.Rounded.Close, stringResource(R.string.trailer_close), onClose)
            Spacer(Modifier.weight(1f))
            // The counter uses currentPage, which changes during a swipe, while the active
            // backdrop waits for settledPage; for page index 2 of 5 it reads the string formatted
            // with 3 and 5.
            Text(
                text = stringResource(R.string.trailer_page_count, pagerState.currentPage + 1, trailers.size),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White.copy(alpha = 0.65f),
            )
            Spacer(Modifier.weight(1f))
            ActionIconButton(
                if (expanded) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp,
                stringResource(if (expanded) R.string.trailer_unmute else R.string.trailer_mute),
                onMute,
            )
        }
    }
}

/**
 * Draws a 16:9 black box holding a poster while the player is not ready or has failed, and, for
 * the expanded page without an error, a WebView created through onAttach with this page's index
 * and returned through onRelease when the view leaves composition.
 */
@Composable
internal fun TrailerWebPlayer(
    trailer: TrailerInfo,
    title: String,
    playback: TrailerPlayback,
    expanded: Boolean,
    requestCode: Int,
    url: String?,
    index: Int,
    onAttach: (WebView, Int) -> Unit,
    onRelease: (WebView) -> Unit,
    modifier: Modifier,
) {
    // The layout size is logged with page, active and ready flags each time the box is positioned.
    Box(
        modifier = modifier
            .aspectRatio(16f / 9f)
            .background(Color.Black)
            .onGloballyPositioned { coordinates ->
                Log.d("TrailerWebPlayer", "page=$index active=$expanded ready=${playback.ready} size=${coordinates.size}")
            },
    ) {
        // the poster stays until the player is ready
        if (!playback.ready || playback.error != null) {
            // Two images are layered: the url image underneath and the site thumbnail at 70% on
            // top, which falls back to the same url when the site has no thumbnail.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            val thumb = thumbnailUrl(trailer)
            AsyncImage(
                model = thumb ?: url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().alpha(0.7f),
                contentScale = ContentScale.Crop,
            )
        }
        // Changing title, which holds the item id, also discards the old WebView and builds a new
        // one through the factory.
        if (expanded && playback.error == null) {
            // a new request code recreates the WebView
            key(title, requestCode) {
                // The WebView stays fully transparent until playback is ready, so it can load
                // under the poster while still occupying the full box.
                AndroidView(
                    factory = { context -> WebView(context).also { onAttach(it, index) } },
                    modifier = Modifier.fillMaxSize().alpha(if (playback.ready) 1f else 0f),
                    onRelease = onRelease,
                )
            }
        }
    }
}

/**
 * Builds a preview image URL from the video key for YouTube and Vimeo, matched without regard to
 * case; any other site yields null.
 */
internal fun thumbnailUrl(info: TrailerInfo): String? = when {
    info.site.equals("YouTube", ignoreCase = true) -> "https://img.youtube.com/vi/${info.key}/hqdefault.jpg"
    info.site.equals("Vimeo", ignoreCase = true) -> "https://vumbnail.com/${info.key}.jpg"
    else -> null
}

/**
 * Shows one status line: an error with its buttons first, then the autoplay-blocked notice, and
 * otherwise a small spinner with a loading label; any phase other than Blocked, Ready included,
 * falls into that last branch when there is no error.
 */
@Composable
internal fun PlaybackStatusOverlay(
    playback: TrailerPlayback,
    onRetry: () -> Unit,
    onOpenInBrowser: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Retry appears only when the state allows it, while opening in the browser is offered for
        // every error.
        if (playback.error != null) {
            Text(playback.error, fontSize = 12.sp, color = Color.White.copy(alpha = 0.7f))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (playback.canRetry) {
                    Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
                }
                Button(onClick = onOpenInBrowser) { Text(stringResource(R.string.open_in_browser)) }
            }
        } else if (playback.phase == PlaybackState.Blocked) {
            Text(
                stringResource(R.string.trailer_autoplay_blocked),
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.55f),
            )
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CircularProgressIndicator(
                    modifier = Modifier.size(12.dp),
                    color = Color.White.copy(alpha = 0.65f),
                    strokeWidth = 1.dp,
                )
                Text(stringResource(R.string.trailer_loading), fontSize = 11.sp, color = Color.White.copy(alpha = 0.55f))
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PlaybackProgressSlider(
    playback: TrailerPlayback,
    enabled: Boolean,
    onPlayPause: () -> Unit,
    onSeek: (Float) -> Unit,
    modifier: Modifier,
) {
    // controls are only shown for a working embedded player
    if (!enabled || playback.error != null) return
    // Holds the dragged position in seconds while the thumb is moving, and null otherwise, so
    // incoming playback updates do not make the thumb jump during a drag.
    val drag = remember { mutableStateOf<Float?>(null) }
    Row(
        modifier = modifier.height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = onPlayPause,
            modifier = Modifier.size(48.dp),
            enabled = playback.ready,
        ) {
            Icon(
                if (playback.playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = null,
                tint = Color.White,
            )
        }
        Text(
            formatTime(drag.value ?: playback.position),
            fontSize = 10.sp,
            color = Color.White.copy(alpha = 0.55f),
        )
        // While dragging, the elapsed text and the thumb follow the drag rather than the reported
        // position.
        val shown = drag.value ?: playback.position
        // The duration is floored at 1 second so the division below never divides by zero; the
        // slider itself stays disabled until the duration is positive.
        val max = playback.duration.coerceAtLeast(1f)
        // The slider works in fractions of the duration: with a duration of 120 s, dragging to
        // 0.25 stores 30 s, the label shows 0:30, and on release onSeek(30) is called once and the
        // drag is cleared.
        Slider(
            value = (shown / max).coerceIn(0f, 1f),
            onValueChange = {
                drag.value = it * max
            },
            modifier = Modifier.weight(1f).padding(horizontal = 6.dp),
            enabled = playback.ready && playback.duration > 0,
            onValueChangeFinished = {
                val target = drag.value
                drag.value = null
                if (target != null) onSeek(target)
            },
            thumb = { Box(Modifier.size(12.dp).background(Color.White, CircleShape)) },
            track = { sliderState -> SliderDefaults.Track(sliderState = sliderState) },
        )
        Text(
            formatTime(playback.duration),
            fontSize = 10.sp,
            color = Color.White.copy(alpha = 0.55f),
        )
    }
}

/**
 * A tappable row naming the following trailer with its site thumbnail; the whole row calls
 * onClick, which the pager uses to animate to the next page.
 */
@Composable
internal fun UpNextTrailerCard(info: TrailerInfo, title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White.copy(alpha = 0.07f))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For sites without a thumbnail the model is null, leaving only the faint rounded
        // background.
        AsyncImage(
            model = thumbnailUrl(info),
            contentDescription = null,
            modifier = Modifier
                .size(52.dp, 30.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.White.copy(alpha = 0.06f)),
            contentScale = ContentScale.Crop,
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(stringResource(R.string.trailer_next_hint), fontSize = 10.sp, color = Color.White.copy(alpha = 0.45f))
            Text(
                title,
                fontSize = 12.sp,
                color = Color.White.copy(alpha = 0.9f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Icon(
            Icons.Rounded.KeyboardArrowUp,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.4f),
        )
    }
}

/**
 * Icon button fixed at a 48 dp touch target, with a content description for accessibility.
 */
@Composable
internal fun ActionIconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    IconButton(
        modifier = Modifier.size(48.dp),
        onClick = onClick,
    ) {
        Icon(icon, contentDescription = contentDescription)
    }
}

/**
 * Formats seconds as minutes and zero-padded seconds without an hours field, so 3725 s gives
 * 62:05.
 */
internal fun formatTime(seconds: Float): String {
    // NaN and infinite values become 0, and the rest are truncated toward zero, so 125.9 becomes
    // 125.
    val s = seconds.takeIf { !it.isNaN() && it.isFinite() }?.toInt() ?: 0
    // Negative times are shown as 0:00.
    val clamped = if (s < 0) 0 else s
    // Locale.ROOT keeps the digits ASCII whatever the device locale is; 125 gives 2:05.
    return String.format(Locale.ROOT, "%d:%02d", clamped / 60, clamped % 60)
}
