/*
 * Builds the composable body that lays out the hero trailer inside a BoxWithConstraints. The
 * available width, letterbox bars and aspect ratio give a framing whose height and vertical offset
 * are animated, and those animated states reach the trailer host view through HostUpdater. Before
 * the player is active the whole surface is faded by backdropAlpha and masked by the shimmer
 * brush; once active, the description fades in inversely and gradient overlays are stacked on top.
 * Two keyed effects rerun when the framing or the playback status changes.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerFraming
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterbox
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxStore
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.mobile.ui.detail.components.HeroDescriptionText
import com.garretec.mobile.ui.theme.ThemeColors
import com.garretec.tv.data.model.TrailerInfo

/**
 * `BoxWithConstraintsScope` content for the hero trailer: the trailer host view
 * with its backdrop fade, the description and the gradient overlays.
 */
internal fun heroTrailerBoxContent(
    aspectRatio: Float,
    trailer: TrailerInfo,
    playerActive: Boolean,
    colors: ThemeColors,
    context: Context,
    activeState: State<Boolean>,
    density: Density,
    letterboxStore: HeroTrailerLetterboxStore,
    letterboxBars: MutableState<HeroTrailerLetterbox?>,
    letterboxMetricsKey: Long,
    backdropAlpha: () -> Float,
    containerReachability: HeroTrailerReachability,
    controller: HeroTrailerController,
    toggleMuteForController: () -> Unit,
    hasSlot: Boolean,
    heroDesc: String,
    uiPalette: Color,
    resolvedVideoUrl: MutableState<String?>,
    embedTeardownLatched: MutableState<String?>,
    trailerFrameRef: MutableState<HeroTrailerHost?>,
    videoBounds: MutableState<u0.g_2>,
    videoVisible: MutableState<Boolean>,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val maxWidthValue = maxWidth.value
    val framing = HeroTrailerFraming.make(letterboxBars.value, maxWidthValue, aspectRatio)
    val targetHeroFrameHeight =
        animateFloatAsState(
            targetValue = framing.frameHeight,
            animationSpec = tween(durationMillis = 600),
            label = "heroFrameHeight",
        )
    val targetFrameOffsetY =
        animateFloatAsState(
            targetValue = framing.offsetY,
            animationSpec = tween(durationMillis = 600),
            label = "heroFrameOffset",
        )

    LaunchedEffect(framing) {
        // Reruns only when framing differs from the previous one, so animation frames do not
        // restart it; the other values are captured as of that composition.
        Z8.a_2.a.i(
            "[HeroTrailer] framing=%s maxWidth=%s aspect=%s playerActive=%s trailer=%s metricsKey=%s",
            framing,
            maxWidthValue,
            aspectRatio,
            playerActive,
            trailer.key,
            letterboxMetricsKey,
        )
    }

    // While the player is not active the backdrop is faded in an offscreen layer
    // and masked by the shimmer brush.
    val surfaceModifier =
        if (playerActive) {
            // With the player active the surface is neither faded nor masked, so the video shows
            // at full opacity.
            Modifier.fillMaxSize()
        } else {
            // The alpha lambda is read inside the layer block, so alpha changes redraw the layer
            // without recomposing; the offscreen layer makes the DstIn shimmer mask clip only this
            // surface, not what lies behind it.
            Modifier
                .fillMaxSize()
                .graphicsLayer(remember { HeroAlphaLayer(backdropAlpha) })
                .drawWithContent(remember(colors) { ShimmerDrawBlock(colors) })
        }

    Box(modifier = surfaceModifier) {
        // The host view is created by HeroTrailerHostFactory, released by HostDisposer when the
        // node leaves, and refitted by HostUpdater.
        AndroidView(
            factory =
                remember(context, trailer, activeState, containerReachability, controller, toggleMuteForController) {
                    HeroTrailerHostFactory(
                        context,
                        trailer,
                        resolvedVideoUrl,
                        activeState,
                        containerReachability,
                        controller,
                        toggleMuteForController,
                        embedTeardownLatched,
                        trailerFrameRef,
                    )
                },
            modifier = Modifier.fillMaxSize(),
            onRelease = remember { HostDisposer() },
            update =
                remember(targetHeroFrameHeight, targetFrameOffsetY, hasSlot) {
                    // Keyed on the animated State objects rather than their values, so the updater
                    // reads each new frame height and offset without being recreated.
                    HostUpdater(hasSlot, targetHeroFrameHeight, targetFrameOffsetY)
                },
        )
        if (playerActive && hasSlot) {
            // Shown only while playing with a slot; its alpha is one minus backdropAlpha, so a
            // backdrop alpha of 0.25 leaves the text at 0.75 and the two crossfade.
            HeroDescriptionText(
                heroDesc,
                uiPalette,
                false,
                Modifier
                    .fillMaxSize()
                    .graphicsLayer(remember { HeroTrailerCallback(0, backdropAlpha) }),
                false,
            )
        }
        // Dark theme with a slot adds a scrim: 10% at the top, clear from 35% of the height,
        // rising to 38% at the bottom edge.
        if (hasSlot && colors.isDark) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to colors.scrim.copy(alpha = 0.1f),
                            0.35f to Color.Transparent,
                            1f to colors.scrim.copy(alpha = 0.38f),
                        ),
                    ),
            )
        }
        // Bottom fade into the theme background, drawn last so it covers video and description;
        // dark themes start it at 20% of the height, light ones at 55%.
        if (playerActive && hasSlot) {
            Box(
                Modifier
                    .fillMaxSize()
                    .drawWithContent(remember(colors) { GradientDrawBlock(colors) }),
            )
        }
    }

    val latestVideoBounds = rememberUpdatedState(videoBounds.value)
    val latestFrameHeight = rememberUpdatedState(targetHeroFrameHeight.value)
    val latestFrameOffsetY = rememberUpdatedState(targetFrameOffsetY.value)
    LaunchedEffect(embedTeardownLatched.value, videoVisible.value) {
        // Keyed only on the latch and visibility; frame height, offset and bounds come through
        // rememberUpdatedState, so their latest values are read without restarting on every
        // animation frame.
        Z8.a_2.a.i(
            "[HeroTrailer] status=%s visible=%s active=%s frameHeight=%s offsetY=%s bounds=%s letterbox=%s",
            embedTeardownLatched.value,
            videoVisible.value,
            activeState.value,
            latestFrameHeight.value,
            latestFrameOffsetY.value,
            latestVideoBounds.value,
            letterboxBars.value,
        )
    }
}
