/*
 * Flies a logo image from its on-screen source bounds to the middle of a full-size container, then
 * to a target slot, and fades it out there. Two LaunchedEffects drive it: the first sets showAnim
 * once the container has a measured width, and the second steps through LogoRevealPhase with fixed
 * delays, calling onRevealTopLogo and then onFinished. On each recomposition a target offset,
 * scale and alpha are derived from the phase. animateFloatAsState moves toward them, and
 * graphicsLayer applies the values to an AsyncImage sized to the source bounds. Offsets are the
 * logo's center in container coordinates, so root-space bounds are shifted by the container's root
 * position.
 */
package com.garretec.mobile.ui.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Moves the logo from its start bounds to the middle of the screen, then into the
 * slot given by [targetBounds], where it fades out once it has landed.
 */
@Composable
fun AnimatedLogo(
    logoModel: String,
    bounds: IntArray,
    targetBounds: () -> Rect?,
    onRevealTopLogo: () -> Unit,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // bounds is read as left, top, right, bottom in root pixels, and each size is clamped to at
    // least 1 so the later divisions by logoW and logoH cannot divide by zero; bounds [10, 20, 10,
    // 50] gives logoW 1 and logoH 30.
    val logoW = (bounds[2] - bounds[0]).coerceAtLeast(1)
    val logoH = (bounds[3] - bounds[1]).coerceAtLeast(1)

    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var containerOffset by remember { mutableStateOf(Offset.Zero) }

    // Stays null until the container is measured, and nothing is drawn while it is null; it only
    // ever moves from null to true, so the timeline below starts once.
    var showAnim by remember { mutableStateOf<Boolean?>(null) }
    var phase by remember { mutableStateOf(LogoRevealPhase.START) }
    // Width / height of the loaded image, once known.
    var imageAspectRatio by remember { mutableStateOf<Float?>(null) }

    // Stage 1: show the logo once the container has been measured.
    LaunchedEffect(containerSize) {
        // A zero-width first layout pass is ignored, and the null check keeps later size changes
        // from touching the flag.
        if (containerSize.width > 0 && showAnim == null) {
            showAnim = true
        }
    }

    // Stage 2: run the phase timeline once the logo is shown.
    LaunchedEffect(showAnim) {
        // The effect also runs at first composition while the flag is still null, so it returns
        // here and only does its work when relaunched with true. From then the timeline takes 400
        // + 800 + 1000 + 300 = 2500 ms to reach onFinished.
        if (showAnim == null) return@LaunchedEffect
        delay(400L)
        phase = LogoRevealPhase.CENTER
        delay(800L)
        phase = LogoRevealPhase.CORNER
        delay(1000L)
        phase = LogoRevealPhase.LANDED
        // The real slot is told to appear as the fade-out starts, and onFinished waits 300 ms, the
        // length of the LANDED alpha tween.
        onRevealTopLogo()
        delay(300L)
        onFinished()
    }

    val containerW = containerSize.width.toFloat()
    val containerH = containerSize.height.toFloat()

    // Fit the centered logo to a bounded region of the container.
    val finalScale = if (containerW > 0f) {
        // The logo may use at most 60% of the width and 40% of the height, and never more than
        // 1.5×. For a 1080×1920 container and a 300×100 logo, 2.16 and 7.68 give 2.16, which is
        // capped to 1.5.
        min(1.5f, min(0.6f * containerW / logoW, 0.4f * containerH / logoH))
    } else {
        1.5f
    }

    // The slot is only queried for the last two phases. Because it is read on every recomposition,
    // a slot that moves is still followed.
    val target = if (phase == LogoRevealPhase.CORNER || phase == LogoRevealPhase.LANDED) targetBounds() else null
    // This is the height the image really fills inside the logoW×logoH box under ContentScale.Fit;
    // a 300×100 box holding an image with ratio 6 is width-bound, giving 300 / 6 = 50.
    val renderedH = imageAspectRatio?.let { min(logoH.toFloat(), logoW / it) } ?: logoH.toFloat()

    val cornerOffset: Offset
    val cornerScale: Float
    // A slot of 1 px or less in either side counts as not yet laid out, and the fixed fallback
    // position is used.
    if (target != null && target.width > 1f && target.height > 1f) {
        cornerOffset = target.center - containerOffset
        // Scale is set so the visible image height matches the slot height; a 40 px slot with
        // renderedH 50 gives 0.8.
        cornerScale = target.height / renderedH
    } else {
        // The fallback makes the visible logo 48 dp tall, puts its left edge 72 dp from the
        // container's left, since half the scaled width is added, and puts its center 40 dp from
        // the top.
        cornerScale = with(density) { 48.dp.toPx() } / renderedH
        cornerOffset = Offset(
            logoW * cornerScale / 2f + with(density) { 72.dp.toPx() },
            with(density) { 40.dp.toPx() },
        )
    }

    // The source center is converted to container coordinates. Before the logo is shown the value
    // is the container center, but nothing is drawn then.
    val startOffset = if (showAnim == true) {
        Offset(
            (bounds[0] + bounds[2]) / 2f - containerOffset.x,
            (bounds[1] + bounds[3]) / 2f - containerOffset.y,
        )
    } else {
        Offset(containerW / 2f, containerH / 2f)
    }
    val centerOffset = Offset(containerW / 2f, containerH / 2f)

    val targetOffset = when (phase) {
        LogoRevealPhase.START -> startOffset
        LogoRevealPhase.CENTER -> centerOffset
        LogoRevealPhase.CORNER, LogoRevealPhase.LANDED -> cornerOffset
    }
    val targetScale = when (phase) {
        LogoRevealPhase.START -> 1f
        LogoRevealPhase.CENTER -> finalScale
        LogoRevealPhase.CORNER, LogoRevealPhase.LANDED -> cornerScale
    }
    val targetAlpha = when (phase) {
        // The logo stays transparent until showAnim is set, then fades in over 400 ms at its
        // source position.
        LogoRevealPhase.START -> if (showAnim == true) 1f else 0f
        LogoRevealPhase.CENTER -> 1f
        LogoRevealPhase.CORNER -> 1f
        LogoRevealPhase.LANDED -> 0f
    }

    // Each move lasts exactly as long as the delay before the next phase change: 800 ms into the
    // center and 1000 ms to the corner.
    val durationMs = if (phase != LogoRevealPhase.CORNER && phase != LogoRevealPhase.LANDED) 800 else 1000
    // START snaps, so the logo jumps to its source when showAnim flips instead of gliding there
    // from the initial container-center value.
    val moveSpec = if (phase == LogoRevealPhase.START) {
        snap<Float>()
    } else {
        tween<Float>(durationMs, easing = FastOutSlowInEasing)
    }
    val offsetX by animateFloatAsState(
        targetValue = targetOffset.x,
        animationSpec = moveSpec,
        label = "logoX",
    )
    val offsetY by animateFloatAsState(
        targetValue = targetOffset.y,
        animationSpec = moveSpec,
        label = "logoY",
    )
    val multiplier by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = moveSpec,
        label = "logoScale",
    )
    // Alpha has its own timing: a 400 ms fade-in, and a 300 ms fade-out on landing that ends as
    // onFinished is called.
    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(durationMillis = if (phase == LogoRevealPhase.LANDED) 300 else 400),
        label = "logoAlpha",
    )

    Box(
        modifier
            .fillMaxSize()
            .onGloballyPositioned {
                // Size triggers stage 1, and the root position converts the root-space bounds and
                // target rect into container coordinates.
                containerSize = it.size
                containerOffset = it.positionInRoot()
            },
    ) {
        if (showAnim != null) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(logoModel)
                    .crossfade(false)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .size(with(density) { logoW.toDp() }, with(density) { logoH.toDp() })
                    .graphicsLayer {
                        // Animated offsets are the logo's center inside the container.
                        translationX = offsetX - logoW / 2f
                        translationY = offsetY - logoH / 2f
                        // Scaling pivots on the layer's center by default, so subtracting half the
                        // unscaled box keeps offsetX and offsetY on the visible center at any
                        // scale.
                        scaleX = multiplier
                        scaleY = multiplier
                        this.alpha = alpha
                    },
                onSuccess = { state ->
                    val image = state.result.image
                    if (image.height > 0) {
                        // This is only set after a successful load with a nonzero height; until
                        // then renderedH uses the full box height.
                        imageAspectRatio = image.width.toFloat() / image.height
                    }
                },
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/** The steps of the logo's flight: at its source, in the middle, moving to the corner, landed there. */
internal enum class LogoRevealPhase { START, CENTER, CORNER, LANDED }
