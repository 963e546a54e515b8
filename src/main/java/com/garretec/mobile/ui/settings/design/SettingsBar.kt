/*
 * Lays out a settings page with a fixed top bar, a scrolling body and an optional fixed bottom
 * bar. The body starts with a large icon-and-title header. Its measured height, compared with the
 * scroll offset, decides when a small copy of the title fades into the top bar. Optional sticky
 * content under the header records its offset in the body. Once scrolled past, it is translated
 * down by the overshoot so it stays at the top of the visible body. Three 200 ms alpha animations,
 * driven by these comparisons, fade the bar background, the small title and the sticky background.
 */
package com.garretec.mobile.ui.settings.design

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import kotlin.math.roundToInt

@Composable
fun SettingsBar(
    title: String,
    @DrawableRes iconRes: Int,
    onBack: () -> Unit,
    backLabel: String,
    modifier: Modifier = Modifier,
    summary: String? = null,
    scrollState: ScrollState = rememberScrollState(),
    actions: @Composable RowScope.() -> Unit = {},
    stickyContent: (@Composable () -> Unit)? = null,
    bottomBar: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = currentSettingsDesignColors()

    // Pixel height of the header column including its padding, written by onSizeChanged; stays 0
    // until the header is first measured.
    val headerHeight = remember { mutableIntStateOf(0) }
    // -1 until the sticky content has been placed
    val stickyTop    = remember { mutableIntStateOf(-1) }

    // True once the header has scrolled fully out of view, e.g. header 300 px and scroll 301 px;
    // derivedStateOf lets readers update when the boolean flips rather than on every scrolled
    // pixel.
    val showMiniTitle by remember { derivedStateOf { scrollState.value > headerHeight.intValue } }
    val stickyPinned  by remember {
        // The >= 0 check matters: before placement stickyTop is -1, and a scroll of 0 would
        // otherwise count as pinned.
        derivedStateOf { stickyTop.intValue >= 0 && scrollState.value > stickyTop.intValue }
    }

    // Bar background in the plain case; when sticky content exists and is pinned, this target
    // drops to 0 and stickyAlpha supplies the bar background through maxOf below.
    val barAlpha by animateFloatAsState(
        targetValue   = if (showMiniTitle && (stickyContent == null || !stickyPinned)) 1f else 0f,
        animationSpec = tween(200),
        label         = "settingsBar",
    )
    // The small title follows only the header, whether or not sticky content exists.
    val topTitleAlpha by animateFloatAsState(
        targetValue   = if (showMiniTitle) 1f else 0f,
        animationSpec = tween(200),
        label         = "settingsMiniTitle",
    )
    // Drives the sticky content's own background and, through maxOf, the top bar background while
    // pinned.
    val stickyAlpha by animateFloatAsState(
        targetValue   = if (stickyPinned) 1f else 0f,
        animationSpec = tween(200),
        label         = "settingsSticky",
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.pageBackground),
    ) {
        // imePadding shrinks the whole column while the keyboard is open, so the weighted body
        // gives up the space and the top bar stays put.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding(),
        ) {
            // The top bar sits outside the scrolling area, so it never moves; it is 52 dp tall
            // below the status bar inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        // Example: with sticky content pinned, barAlpha heads to 0 and stickyAlpha
                        // to 1, so the bar stays opaque and matches the sticky background under
                        // it; with both at 0 the bar is transparent over the header.
                        drawRect(color = colors.pageBackground.copy(alpha = maxOf(barAlpha, stickyAlpha)))
                    }
                    .statusBarsPadding()
                    .height(52.dp)
                    .padding(horizontal = 6.dp),
            ) {
                IconButton(
                    onClick  = onBack,
                    modifier = Modifier.align(Alignment.CenterStart),
                ) {
                    Icon(
                        imageVector        = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = backLabel,
                        tint               = colors.textPrimary,
                    )
                }

                // The 56 dp side padding keeps the centered title clear of the back button; alpha
                // is applied in graphicsLayer, so fading changes drawing only.
                Text(
                    text       = title,
                    modifier   = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 56.dp)
                        .graphicsLayer { alpha = topTitleAlpha },
                    color      = colors.textPrimary,
                    fontSize   = 16.sp,
                    fontWeight = FontWeight.Normal,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 1,
                )

                Row(
                    modifier          = Modifier.align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    actions()
                }
            }

            // weight(1f) gives the body all height left after the top bar and any bottom bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState),
                ) {
                    // onSizeChanged comes before padding, so the measured height includes the 2 dp
                    // top and 16 dp bottom padding; that full height is the small-title threshold.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { headerHeight.intValue = it.height }
                            .padding(start = 20.dp, top = 2.dp, end = 20.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter            = painterResource(iconRes),
                                contentDescription = null,
                                modifier           = Modifier.size(34.dp),
                            )
                            Spacer(Modifier.width(10.dp))
                            Text(
                                text          = title,
                                modifier      = Modifier.semantics { heading() },
                                color         = colors.textPrimary,
                                fontSize      = 28.sp,
                                fontWeight    = FontWeight.SemiBold,
                                letterSpacing = (-0.4).sp,
                                lineHeight    = 34.sp,
                            )
                        }

                        // A null summary adds no text and no extra 6 dp gap.
                        if (summary != null) {
                            Text(
                                text       = summary,
                                color      = colors.textSecondary,
                                fontSize   = 14.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }

                    // The sticky box follows the header directly, so its recorded top matches the
                    // header height and pinning coincides with the small title appearing.
                    if (stickyContent != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .onGloballyPositioned {
                                    // Position within the scrolling column, rewritten on each
                                    // placement.
                                    stickyTop.intValue = it.positionInParent().y.roundToInt()
                                }
                                .zIndex(1f)
                                // Keeps the sticky content pinned below the bar once scrolled past it
                                .graphicsLayer {
                                    // Example: top 300 px and scroll 320 px give translationY 20
                                    // px, cancelling the scroll so the content stays at the body's
                                    // top edge; at scroll 250 the value clamps to 0 and it scrolls
                                    // normally. zIndex keeps it drawn over the content column it
                                    // overlaps.
                                    val top = stickyTop.intValue
                                    translationY =
                                        if (top >= 0) (scrollState.value - top).coerceAtLeast(0).toFloat() else 0f
                                }
                                .drawBehind {
                                    // The background is opaque while pinned, hiding body content
                                    // scrolling beneath, and transparent otherwise.
                                    drawRect(color = colors.pageBackground.copy(alpha = stickyAlpha))
                                }
                                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                        ) {
                            stickyContent()
                        }
                    }

                    // Caller content; the 28 dp bottom padding leaves room after the last item.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 28.dp),
                    ) {
                        content()
                    }

                    // Without a bottom bar, this spacer adds the navigation bar inset inside the
                    // scroll so the last content can scroll clear of system navigation.
                    if (bottomBar == null) {
                        Spacer(Modifier.navigationBarsPadding())
                    }
                }
            }

            // A bottom bar stays fixed below the body, takes the navigation bar inset itself and
            // paints an opaque background.
            if (bottomBar != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawBehind { drawRect(color = colors.pageBackground) }
                        .navigationBarsPadding()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    bottomBar()
                }
            }
        }
    }
}
