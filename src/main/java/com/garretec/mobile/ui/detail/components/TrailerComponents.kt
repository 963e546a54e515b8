/*
 * Builds trailer cards that show a provider thumbnail, falling back to a backdrop-and-logo tile.
 * TrailerCard keeps a per-trailer load state that is shared by a 10-second timeout effect and the
 * image callbacks. When that state reaches Error, or when a disabled YouTube card skips loading,
 * the card shows TrailerFallback instead. A YouTube failure is reported through onError at most
 * once per trailer key, whether it comes from the timeout or from the image load.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.size.Dimension
import coil3.size.Size
import com.garretec.tv.data.model.TrailerInfo
import java.util.regex.Pattern
import timber.log.Timber

/**
 * Pixel width requested for trailer fallback backdrop images.
 */
private const val TRAILER_FALLBACK_BACKDROP_WIDTH = 500

/**
 * Pixel height requested for trailer fallback backdrop images.
 */
private const val TRAILER_FALLBACK_BACKDROP_HEIGHT = 281

/**
 * Pixel width requested for trailer fallback logo images.
 */
private const val TRAILER_FALLBACK_LOGO_WIDTH = 240

/**
 * Pixel height requested for trailer fallback logo images.
 */
private const val TRAILER_FALLBACK_LOGO_HEIGHT = 120

/**
 * Image size segment used for trailer fallback backdrop URLs.
 */
private const val TRAILER_FALLBACK_BACKDROP_SIZE = "w500"

/**
 * Stacks three layers in a full-width box: a backdrop or plain surfaceVariant fill, a 30% surface
 * scrim, and an optional centred logo.
 */
@Composable
internal fun TrailerFallback(
    backdropUrl: String?,
    logoUrl: String?,
    title: String?,
    modifier: Modifier = Modifier,
) {
    val appContext = LocalContext.current
    // The request is remembered per URL, so it is rebuilt and the debug line is logged only when
    // backdropUrl changes. A null or blank URL yields null and selects the plain fill.
    val backdropRequest =
        remember(backdropUrl) {
            backdropUrl?.takeIf { it.isNotBlank() }?.let { url ->
                Timber.d("[TrailerFallback] backdrop request url=%s size=%s", url, TRAILER_FALLBACK_BACKDROP_SIZE)
                // A fixed 500x281 pixel decode size (about 16:9) is used regardless of layout
                // size. The prefixed cache keys keep these entries apart from any entries for the
                // same URL stored under other keys.
                ImageRequest.Builder(appContext)
                    .data(url)
                    .memoryCacheKey("trailer_fallback_backdrop:$url")
                    .diskCacheKey("trailer_fallback_backdrop:$url")
                    .size(
                        Size(
                            width = Dimension.Pixels(TRAILER_FALLBACK_BACKDROP_WIDTH),
                            height = Dimension.Pixels(TRAILER_FALLBACK_BACKDROP_HEIGHT),
                        ),
                    )
                    .allowHardware(true)
                    .build()
            }
        }
    // The logo request follows the same rules as the backdrop, decoded at 240x120 pixels under its
    // own cache-key prefix.
    val logoRequest =
        remember(logoUrl) {
            logoUrl?.takeIf { it.isNotBlank() }?.let { url ->
                Timber.d("[TrailerFallback] logo request url=%s size=%dx%d", url, TRAILER_FALLBACK_LOGO_WIDTH, TRAILER_FALLBACK_LOGO_HEIGHT)
                ImageRequest.Builder(appContext)
                    .data(url)
                    .memoryCacheKey("trailer_fallback_logo:$url")
                    .diskCacheKey("trailer_fallback_logo:$url")
                    .size(
                        Size(
                            width = Dimension.Pixels(TRAILER_FALLBACK_LOGO_WIDTH),
                            height = Dimension.Pixels(TRAILER_FALLBACK_LOGO_HEIGHT),
                        ),
                    )
                    .allowHardware(true)
                    .build()
            }
        }

    // Box children draw in order, so the scrim covers the backdrop and the logo sits above both.
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        if (backdropRequest != null) {
            SubcomposeAsyncImage(
                model = backdropRequest,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            MaterialTheme.colorScheme.surfaceVariant,
                            RectangleShape,
                        ),
            )
        }
        // The scrim is drawn even over the plain fill, so the fill is always muted by the surface
        // colour.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(
                        MaterialTheme.colorScheme.surface.copy(alpha = 0.3f),
                        RectangleShape,
                    ),
        )
        // Without a usable logo URL the tile shows only the backdrop and scrim, and the title is
        // not drawn here.
        if (logoRequest != null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The logo takes 45% of the tile width, for example 72dp in a 160dp card, and Fit
                // keeps its aspect ratio inside that width.
                SubcomposeAsyncImage(
                    model = logoRequest,
                    contentDescription = title,
                    modifier = Modifier.fillMaxWidth(0.45f),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

/**
 * Renders a 160dp trailer card with a 90dp image area and a one-line title. Its image comes from
 * the provider thumbnail, or from TrailerFallback after an error or timeout.
 */
@Composable
internal fun TrailerCard(
    trailer: TrailerInfo,
    backdropUrl: String?,
    logoUrl: String?,
    onClick: () -> Unit,
    enabled: Boolean,
    onError: ((TrailerInfo, Throwable?) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Normalize the image size segment of the backdrop URL to the fallback size.
    val thumbnailUrl =
        remember(backdropUrl) {
            // Every size segment is replaced, so ".../t/p/original/x.jpg" becomes
            // ".../t/p/w500/x.jpg". A URL without such a segment passes through unchanged, and a
            // null URL stays null.
            backdropUrl?.let { url ->
                val regex = Pattern.compile("/t/p/(w\\d+|original)/")
                regex.matcher(url).replaceAll("/t/p/$TRAILER_FALLBACK_BACKDROP_SIZE/")
            }
        }
    val isYouTube = trailer.site.equals("YouTube", ignoreCase = true)
    // This is false only for a YouTube trailer whose card is not enabled. Such a card skips both
    // the timeout and the thumbnail request.
    val collectTimeoutSignals = !isYouTube || enabled
    // Both states are keyed by trailer.key, so a different trailer starts again at Loading and may
    // report a new error.
    val loadState = remember(trailer.key) { mutableStateOf(LoadState.Loading) }
    val errorReported = remember(trailer.key) { mutableStateOf<Boolean>(false) }
    // The effect restarts whenever the key or the flag changes, which cancels any pending delay
    // and starts a fresh 10-second wait.
    LaunchedEffect(trailer.key, collectTimeoutSignals) {
        if (!collectTimeoutSignals) return@LaunchedEffect
        kotlinx.coroutines.delay(10L * 1_000L)
        // A Loaded or Error result that arrives within 10 seconds leaves the state untouched. Only
        // a request still loading is turned into an Error.
        if (loadState.value == LoadState.Loading) {
            loadState.value = LoadState.Error
            // The errorReported flag is shared with the image onError callback, so a timeout
            // followed by a real failure reports only once.
            if (isYouTube && !errorReported.value) {
                errorReported.value = true
                onError?.invoke(trailer, Throwable("Timeout while loading trailer image"))
            }
        }
    }

    // The whole column is clickable, and clicks reach onClick whatever the value of enabled.
    Column(
        modifier = Modifier.width(160.dp).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 160x90dp area gives a 16:9 frame, and the clip rounds the corners of both the
        // thumbnail and the fallback.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(90.dp)
                    .clip(RoundedCornerShape(8.dp)),
        ) {
            // Setting the state to Error triggers a recomposition that swaps in the fallback,
            // which uses the size-normalised backdrop.
            if (loadState.value == LoadState.Error || !collectTimeoutSignals) {
                TrailerFallback(thumbnailUrl, logoUrl, trailer.name)
            } else {
                val appContext = LocalContext.current
                // This request is not remembered, so it is rebuilt on each recomposition of this
                // branch.
                val thumbnailRequest =
                    ImageRequest.Builder(appContext)
                        .data(
                            when {
                                // A blank key, or a site other than the exactly matched "YouTube"
                                // or "Vimeo", leaves the request with null data.
                                trailer.key.isNullOrBlank() -> null
                                trailer.site == "YouTube" ->
                                    "https://img.youtube.com/vi/${trailer.key}/mqdefault.jpg"
                                trailer.site == "Vimeo" ->
                                    "https://vumbnail.com/${trailer.key}.jpg"
                                else -> null
                            },
                        )
                        .allowHardware(false)
                        .build()
                // Each callback writes loadState, which feeds both the timeout check and the
                // branch above.
                SubcomposeAsyncImage(
                    model = thumbnailRequest,
                    contentDescription = trailer.name,
                    modifier = Modifier.fillMaxSize(),
                    loading = ImageStateContents.loadingContent,
                    success = ImageStateContents.successContent,
                    onLoading = {
                        loadState.value = LoadState.Loading
                    },
                    onSuccess = {
                        loadState.value = LoadState.Loaded
                    },
                    onError = {
                        loadState.value = LoadState.Error
                        if (isYouTube && !errorReported.value) {
                            // The flag is set before invoking the callback, so a recomposition
                            // triggered by the callback cannot report the error a second time.
                            errorReported.value = true
                            // The throwable from the failed result is passed on when present;
                            // otherwise a generic throwable is sent.
                            onError?.invoke(
                                trailer,
                                it.result.throwable ?: Throwable("YouTube trailer image failed to load"),
                            )
                        }
                    },
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The title sits 8dp below the image, truncated to one line with an ellipsis.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = trailer.name,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
