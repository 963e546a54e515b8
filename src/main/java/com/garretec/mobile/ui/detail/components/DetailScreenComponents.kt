/*
 * Builds the hero header of a detail page in Compose: a backdrop image, a dark scrim, a back
 * button, a trailer mute toggle, and a centred title block with an optional tagline. DetailHeader
 * works out one loading flag from uiState.loadingPhase and gives it to PosterImage and to
 * TitleBlock. While that flag is set, PosterImage shows ColorFadeBackdrop with a spinner, and
 * TitleBlock shows LoadingSkeleton if the title is still empty. TitleBlock puts HeroTagline above
 * either a logo image or a text title. Every piece reads its colours from ColorsAccessor.colors,
 * and the dark theme adds shadows and a bottom fade.
 */
package com.garretec.mobile.ui.detail.components

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.R
import com.garretec.mobile.ui.common.CoverImage
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.layout.rememberRowState
import com.garretec.mobile.ui.layout.rowWidthOrNull
import com.garretec.mobile.ui.theme.ColorsAccessor
import kotlinx.coroutines.launch
import app.media.LoadStage

/**
 * PaletteBackground's scrim uses these two alphas for the middle and bottom stops of its black
 * gradient; 1.0 makes the bottom edge fully opaque.
 */
private const val GRADIENT_END_ALPHA = 1.0f
private const val GRADIENT_START_ALPHA = 0.7f
/**
 * Tagline colour for the dark theme only, applied at 0.9 alpha; the light theme uses textSecondary
 * instead.
 */
private val HERO_TAGLINE_COLOR = Color(0xFFE6D8B8)

@Composable
fun BackButton(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    // statusBarsPadding comes first, so the 8dp offset is measured from below the status bar. The
    // background comes after size, so the translucent circle fills exactly the 48dp touch target.
    IconButton(
        onClick = onBackClick,
        modifier = modifier
            .statusBarsPadding()
            .padding(start = 8.dp, top = 8.dp)
            .size(48.dp)
            .background(
                color = ColorsAccessor.colors.background.copy(alpha = 0.5f),
                shape = CircleShape
            )
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = ColorsAccessor.colors.textPrimary,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Fills its parent with one of three contents, checked in order: the loading backdrop while
 * isLoading, a themed placeholder when posterUrl is null, and otherwise the remote image cropped
 * to fill. An empty but non-null URL still takes the image branch.
 */
@Composable
fun PosterImage(
    posterUrl: String?,
    shimmerColor: Color?,
    isLoading: Boolean,
    modifier: Modifier,
    fadeBottom: Boolean = true
) {
    val isDarkTheme = ColorsAccessor.colors.isDark

    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer {
                // An offscreen layer lets the fade below mask the image itself
                if (fadeBottom) compositingStrategy = CompositingStrategy.Offscreen
            }
            .drawWithContent {
                // Paints the content first, then a gradient with DstIn, which keeps each content
                // pixel scaled by the gradient's alpha: opaque at the top, transparent at the
                // bottom. Without the offscreen layer set above, DstIn would also erase whatever
                // lies behind this Box. The mask is drawn only when fadeBottom is set and the
                // theme is dark.
                drawContent()
                if (fadeBottom && isDarkTheme) {
                    drawRect(
                        brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent)),
                        blendMode = BlendMode.DstIn
                    )
                }
            }
    ) {
        if (isLoading) {
            ColorFadeBackdrop(shimmerColor)
        } else if (posterUrl == null) {
            // In the dark theme the placeholder runs from background at 0.6 alpha to opaque
            // background; in the light theme both stops are surface, which gives a flat fill.
            val placeholderColors = if (ColorsAccessor.colors.isDark) {
                listOf(
                    ColorsAccessor.colors.background.copy(alpha = 0.6f),
                    ColorsAccessor.colors.background
                )
            } else {
                listOf(ColorsAccessor.colors.surface, ColorsAccessor.colors.surface)
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(placeholderColors)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Info,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = ColorsAccessor.colors.textPrimary.copy(alpha = 0.15f)
                )
            }
        } else {
            // crossfade(true) makes Coil fade the loaded image in rather than showing it abruptly.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(posterUrl)
                .crossfade(true)
                .build()

            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                onLoading = { },
                contentScale = ContentScale.Crop
            )
        }
    }
}

/** The detail page's header, in the form the page's hero trailer item calls it. */
object DetailScreenComponents {
    /**
     * The header over the hero trailer: the backdrop, which gives way while the trailer plays
     * ([showVideo]) and as it fades in ([videoAlpha]), the palette scrim, Back, the trailer's mute
     * toggle while it plays, and the title block. A double tap on the backdrop adds the title to
     * the favourites.
     */
    @Composable
    fun DetailHeader(
        uiState: DetailUiState,
        onBack: () -> Unit,
        onAddFavorite: (Offset) -> Unit,
        videoAlpha: () -> Float,
        showVideo: Boolean,
        onToggleMute: () -> Unit,
        isMuted: Boolean,
        modifier: Modifier? = null,
    ) {
        val loadingPhase = uiState.loadingPhase
        // Only the first two stages count as loading; any other LoadStage value shows the backdrop
        // image and the real title.
        val isLoading = loadingPhase == LoadStage.INITIAL || loadingPhase == LoadStage.LOADING_BASIC

        val heroMetrics = rememberRowState("DetailHeader")
        // heroMetrics gives the header height through backdropHeight. logoWidth may be null, and
        // then TitleBlock falls back to 65% of its own width for the logo.
        val logoWidth = rowWidthOrNull(heroMetrics, 24.dp)

        // Children of this Box draw in declaration order: the scrim sits over the backdrop, and
        // Back, the mute toggle and the title sit over the scrim.
        Box(
            modifier = (modifier ?: Modifier)
                .fillMaxWidth()
                .height(heroMetrics.backdropHeight)
        ) {
            DoubleTapHeartsOverlay(onAddFavorite) {
                // The layer block is remembered on showVideo and videoAlpha, so a new
                // AlphaLayerBlock is made only when either changes; videoAlpha arrives as a
                // lambda, not a value. fadeBottom is false here, and PaletteBackground does the
                // darkening at the bottom instead.
                PosterImage(
                    posterUrl = uiState.backdropPath,
                    shimmerColor = uiState.dominantColor,
                    isLoading = isLoading,
                    modifier = Modifier.graphicsLayer(remember(showVideo, videoAlpha) { AlphaLayerBlock(showVideo, videoAlpha) }),
                    fadeBottom = false
                )
            }

            // Drawn after the poster, so its gradient darkens the lower part of the backdrop under
            // the title block.
            PaletteBackground(
                dominantColor = uiState.dominantColor,
                vibrantDark = uiState.vibrantDark,
                mutedDark = uiState.mutedDark
            )

            BackButton(onBack)

            // The toggle fades in and out over 250ms as showVideo changes and sits top-right,
            // opposite Back. Its padding and size match BackButton's, so both buttons sit at the
            // same height.
            AnimatedVisibility(
                visible = showVideo,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = fadeIn(animationSpec = tween(250)),
                exit = fadeOut(animationSpec = tween(250))
            ) {
                // Muted shows the speaker with sound, the label saying what a tap does.
                IconButton(
                    onClick = onToggleMute,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(top = 8.dp, end = 8.dp)
                        .size(48.dp)
                        .background(ColorsAccessor.colors.background.copy(alpha = 0.5f), CircleShape)
                ) {
                    Icon(
                        imageVector = if (isMuted) Icons.AutoMirrored.Filled.VolumeUp else Icons.AutoMirrored.Filled.VolumeOff,
                        contentDescription = stringResource(if (isMuted) R.string.detail_hero_trailer_unmute else R.string.detail_hero_trailer_mute),
                        tint = ColorsAccessor.colors.textPrimary
                    )
                }
            }

            // The tagline comes from richMeta and is null while richMeta is null. The block is
            // bottom-centred, over the darkest part of the scrim.
            TitleBlock(
                title = uiState.title,
                originalTitle = uiState.originalTitle,
                logoUrl = uiState.logoUrl,
                logoPath = uiState.logoPath,
                tagline = uiState.richMeta?.tagline,
                shouldShowShimmer = isLoading,
                heroSpec = logoWidth,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
fun PaletteBackground(
    dominantColor: Color?,
    vibrantDark: Color?,
    mutedDark: Color?,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawBehind {
                drawRect(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = GRADIENT_START_ALPHA),
                            Color.Black.copy(alpha = GRADIENT_END_ALPHA)
                        )
                    )
                )
            }
    )
}

/**
 * Renders nothing, not even the trailing spacer, when the tagline is null or only whitespace.
 * Otherwise it draws up to two centred serif lines that fade in and settle from a slight zoom.
 */
@Composable
fun HeroTagline(
    tagline: String?,
    modifier: Modifier = Modifier
) {
    val normalized = tagline?.trim().orEmpty()
    if (normalized.isBlank()) return

    // Memoised on the trimmed tagline, so the display text is recomputed only when the tagline
    // string changes.
    val displayText = remember(normalized) {
        val trimmed = normalized.trim()
        if (trimmed.isEmpty()) {
            trimmed
        } else {
            val quoteMarks = setOf<Char>()
            val first = trimmed.firstOrNull()
            val last = trimmed.lastOrNull()
            // Text already wrapped in marks from quoteMarks is kept as is. Otherwise the next test
            // looks for any character in CJK Unified Ideographs (U+4E00–U+9FFF), CJK Symbols and
            // Punctuation (U+3000–U+303F) or Halfwidth and Fullwidth Forms (U+FF00–U+FFEF); one
            // such character anywhere is enough to choose that branch.
            if (first != null && last != null && first in quoteMarks && last in quoteMarks) {
                trimmed
            } else if (trimmed.any { it in '\u4e00'..'\u9fff' || it in '\u3000'..'\u303f' || it in '\uff00'..'\uffef' }) {
                // CJK text takes its own wrapping
                "" + trimmed + ""
            } else {
                "" + trimmed + ""
            }
        }
    }

    val composedTagline = remember(displayText) {
        // A string under two characters has no separate first and last character to style, so it
        // stays plain.
        if (displayText.length < 2) {
            AnnotatedString(displayText)
        } else {
            val first = displayText.first()
            val last = displayText.last()
            val quoteMarks = setOf<Char>()
            if (first in quoteMarks && last in quoteMarks) {
                // Outer quote marks are drawn in a thinner weight than the text
                buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.Thin)) { append(first) }
                    // substring(1, length - 1) drops exactly the two outer characters; for
                    // example, a 10-character string keeps indices 1 through 8.
                    append(displayText.substring(1, displayText.length - 1))
                    withStyle(SpanStyle(fontWeight = FontWeight.Thin)) { append(last) }
                }
            } else {
                AnnotatedString(displayText)
            }
        }
    }

    // Both animatables are keyed on displayText, so a changed tagline gets fresh ones starting at
    // alpha 0 and scale 1.025, and the reveal plays again.
    val revealAlpha = remember(displayText) { Animatable(0f) }
    val revealScale = remember(displayText) { Animatable(1.025f) }
    // The alpha animation runs in a child coroutine, so it runs alongside the scale animation
    // rather than after it. Both use animateTo's default spring.
    LaunchedEffect(displayText) {
        launch { revealAlpha.animateTo(1f) }
        revealScale.animateTo(1f)
    }

    // The dark theme pairs the fixed tagline colour with a soft shadow 2px down; the light theme
    // uses the theme's secondary text colour and no shadow.
    val fonts = if (ColorsAccessor.colors.isDark) {
        HERO_TAGLINE_COLOR.copy(alpha = 0.9f)
    } else {
        ColorsAccessor.colors.textSecondary
    }

    val taglineShadow = if (ColorsAccessor.colors.isDark) {
        Shadow(
            color = Color(0xFF1B1308).copy(alpha = 0.82f),
            offset = Offset(0f, 2f),
            blurRadius = 12f
        )
    } else {
        null
    }

    // The animated values are read inside the graphicsLayer block, so each frame updates only the
    // layer without recomposing Text. The explicit size, weight and family arguments override
    // bodyMedium, which is copied here only to attach the shadow.
    Text(
        text = composedTagline,
        modifier = modifier
            .fillMaxWidth(0.9f)
            .graphicsLayer {
                alpha = revealAlpha.value
                scaleX = revealScale.value
                scaleY = revealScale.value
            },
        color = fonts,
        fontSize = 19.sp,
        fontWeight = FontWeight.W700,
        fontFamily = FontFamily.Serif,
        letterSpacing = 0.4.sp,
        textAlign = TextAlign.Center,
        lineHeight = 25.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.bodyMedium.copy(shadow = taglineShadow)
    )

    // Adds an 8dp gap between the tagline and the logo or title that TitleBlock places right after
    // it.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Loading backdrop: a gradient from the dominant colour at 0.8 alpha, through 0.4 alpha, to opaque
 * black, with black as the base when no colour is known. A white spinner is centred on top.
 */
@Composable
fun ColorFadeBackdrop(
    dominantColor: Color?,
    modifier: Modifier = Modifier
) {
    val baseColor = dominantColor ?: Color.Black

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        baseColor.copy(alpha = 0.8f),
                        baseColor.copy(alpha = 0.4f),
                        Color.Black
                    )
                )
            )
    ) {
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500))
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White)
            }
        }
    }
}

/**
 * Stacks the tagline above either a logo image or a text title, centred horizontally inside 24dp
 * side padding and only 4dp at the bottom.
 */
@Composable
fun TitleBlock(
    title: String,
    originalTitle: String?,
    logoUrl: String?,
    logoPath: String?,
    tagline: String?,
    shouldShowShimmer: Boolean,
    heroSpec: Dp?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The skeleton shows only while loading and while the title is still empty; a title that
        // is already known is shown even during loading.
        if (shouldShowShimmer && title.isEmpty()) {
            LoadingSkeleton()
        } else {
            // A direct logo URL wins over one built from the logo path
            val logoModel = logoUrl?.takeIf { !it.isBlank() }
                ?: logoPath?.takeIf { !it.isBlank() }?.let { UriResolver.toUri(it) }

            HeroTagline(tagline)

            // The screen height in pixels is read only for the debug log on the logo below.
            val screenHeightPx = LocalContext.current.resources.displayMetrics.heightPixels

            if (logoModel != null) {
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(logoModel)
                    .crossfade(true)
                    .build()
                // The width comes from heroSpec when the layout supplies one, and otherwise is 65%
                // of the padded column. For example, a 400dp-wide header leaves 352dp after 48dp
                // of padding, giving a logo about 229dp wide. The height is 120dp in both cases.
                val logoModifier = (if (heroSpec != null) Modifier.width(heroSpec) else Modifier.fillMaxWidth(0.65f))
                    .height(120.dp)

                // onGloballyPositioned logs the logo's bottom edge in window coordinates beside
                // the screen height whenever the logo's layout position is reported.
                CoverImage(
                    request,
                    title,
                    logoModifier.onGloballyPositioned { coordinates ->
                        Log.d(
                            "TitleBlock",
                            "logo bottom=${coordinates.boundsInWindow().bottom} screenHeight=$screenHeightPx"
                        )
                    }
                )

                DisposableEffect(Unit) {
                    onDispose { }
                }
            } else {
                // Without a logo the title is text: 40sp, heavy weight, up to two centred lines
                // ending in an ellipsis, with a drop shadow 4px down in the dark theme.
                Text(
                    text = title,
                    color = ColorsAccessor.colors.textPrimary,
                    fontSize = 40.sp,
                    fontWeight = FontWeight.W900,
                    textAlign = TextAlign.Center,
                    lineHeight = 44.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        shadow = if (ColorsAccessor.colors.isDark) {
                            Shadow(
                                color = Color.Black.copy(alpha = 0.8f),
                                offset = Offset(0f, 4f),
                                blurRadius = 8f
                            )
                        } else {
                            null
                        }
                    )
                )

                // The second line appears only when originalTitle is non-null, non-blank and
                // different from title; an original title equal to the title gives no second line.
                if (originalTitle != null && !originalTitle.isBlank() && originalTitle != title) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = originalTitle,
                        color = ColorsAccessor.colors.textPrimary.copy(alpha = 0.7f),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Two translucent bars stand in for a title (80% wide, 40dp high) and a subtitle (50% wide, 20dp
 * high). The column fills the width, so its Start alignment takes effect inside TitleBlock's
 * centred column.
 */
@Composable
private fun LoadingSkeleton(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(40.dp)
                .background(
                    color = ColorsAccessor.colors.textPrimary.copy(alpha = 0.1f),
                    shape = MaterialTheme.shapes.small
                )
        )

        Spacer(modifier = Modifier.height(8.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(20.dp)
                .background(
                    color = ColorsAccessor.colors.textPrimary.copy(alpha = 0.05f),
                    shape = MaterialTheme.shapes.small
                )
        )
    }
}
