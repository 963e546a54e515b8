/*
 * Renders the hero trailer of a detail screen and ties its playback to the lifecycle, scroll fade
 * and library state. HeroTrailer picks between an idle branch, which releases the shared
 * controller, and a keyed HeroTrailerContent, which is remounted on each resume or change of
 * poster mode or trailer key. HeroTrailerContent runs the OS gate check, resolves an embed URL,
 * prepares the controller, attaches a session and drives play or pause from visibility, then hands
 * its state holders to HeroTrailerPlayer for drawing. logTiming records each step as milliseconds
 * since the content mounted.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.os.Build
import android.os.SystemClock
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerLetterboxStore
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerReachability
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.mobile.ui.player.TrailerPlayerActivity
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.compose.koinInject
import timber.log.Timber
import androidx.compose.ui.graphics.Color

@Composable
fun HeroTrailer(
    info: TrailerInfo?,
    controller: HeroTrailerController,
    scale: Float,
    scrollOffset: () -> Int,
    scrollFade: () -> Float,
    inLibrary: Boolean,
    postersMode: Any?,
    mediaType: String?,
    posterPalette: Color?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val reachability = koinInject<HeroTrailerReachability>()
    // Seeded from the current lifecycle state so the first composition is correct before any event
    // arrives; the observer below keeps it updated.
    val isResumed =
        remember {
            mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        }
    // True after ON_STOP until the next ON_RESUME; while true the idle branch keeps the controller
    // released.
    val isBackgrounded =
        remember {
            mutableStateOf(
                !lifecycle.currentState
                    .isAtLeast(Lifecycle.State.STARTED),
            )
        }

    // Used as a key of the content block, so each increment throws away the old content with its
    // loadStart, URL and session, and runs the gate check again.
    val lifecycleTick = remember { mutableIntStateOf(0) }
    val enabled = controller.enabled
    // Reset to false whenever postersMode or controller.enabled changes, so a skip lasts only
    // until one of them changes.
    val skipped = remember(postersMode, enabled) { mutableStateOf(false) }

    // Track resume / pause / stop; every resume bumps the tick so the trailer remounts.
    DisposableEffect(lifecycle, controller) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        isResumed.value = true
                        isBackgrounded.value = false
                        lifecycleTick.intValue++
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        isResumed.value = false
                        // Pauses at once on ON_PAUSE instead of waiting for the play/pause effect
                        // to react to isResumed.
                        controller.pause()
                    }
                    Lifecycle.Event.ON_STOP -> isBackgrounded.value = true
                    else -> Unit
                }
            }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // rememberUpdatedState lets the remembered derived state and canPlay lambda read the newest
    // inLibrary and scrollFade without being recreated.
    val inLibraryState = rememberUpdatedState(inLibrary)
    val scrollFadeState = rememberUpdatedState(scrollFade)
    // Readers are notified only when the result flips between true and false, not on every change
    // of the values it reads.
    val trailerVisible =
        remember(controller) {
            derivedStateOf {
                controller.enabled && isResumed.value && inLibraryState.value && scrollFadeState.value() > 0f
            }
        }

    // Any of these conditions drops the content block; the SideEffect releases the controller
    // after every such composition, and the log runs when one of the keyed values changes.
    if (info == null || !controller.enabled || isBackgrounded.value || skipped.value) {
        SideEffect { controller.release() }
        LaunchedEffect(controller.enabled, info?.key, skipped.value, isBackgrounded.value) {
            Timber.d(
                "[HeroTrailer] idle key=%s enabled=%b skipped=%b stopped=%b",
                info?.key,
                controller.enabled,
                skipped.value,
                isBackgrounded.value,
            )
        }
        return
    }

    // A change of any key disposes the previous content, detaching the controller, and mounts a
    // fresh one.
    key(postersMode, info.key, lifecycleTick.intValue) {
        // Same predicate as trailerVisible, but as a lambda that reads state when it is called, so
        // effects can check it at that moment.
        val canPlay =
            remember(inLibraryState, controller, scrollFadeState) {
                {
                    controller.enabled && isResumed.value && inLibraryState.value && scrollFadeState.value() > 0f
                }
            }
        // Setting skipped makes the next composition take the idle branch.
        val onSkip = remember(skipped) { { skipped.value = true } }

        HeroTrailerContent(
            info = info,
            controller = controller,
            scale = scale,
            scrollOffset = scrollOffset,
            scrollFade = scrollFade,
            trailerVisible = trailerVisible,
            canPlay = canPlay,
            reachability = reachability,
            onSkip = onSkip,
            mediaType = mediaType,
            posterPalette = posterPalette,
            modifier = modifier,
        )
    }
}

@Composable
@Suppress("LongParameterList", "LongMethod", "ComplexMethod", "CyclomaticComplexMethod")
private fun HeroTrailerContent(
    info: TrailerInfo,
    controller: HeroTrailerController,
    scale: Float,
    scrollOffset: () -> Int,
    scrollFade: () -> Float,
    trailerVisible: State<Boolean>,
    canPlay: () -> Boolean,
    reachability: HeroTrailerReachability,
    onSkip: () -> Unit,
    mediaType: String?,
    posterPalette: Color?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val palette = AppTheme.colors
    // Build.VERSION_CODES.S is API 31, so chrome can only be shown on API 30 and lower.
    val showYouTubeChrome = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    // Remembered per mount, so after a remount the logged times restart from zero.
    val loadStart = remember { SystemClock.elapsedRealtime() }
    val activeUrl = remember { mutableStateOf<String?>(null) }
    // Starts as checking; this function writes only unavailable, and the same holder is passed to
    // HeroTrailerPlayer.
    val state = remember { mutableStateOf("checking") }
    val videoId = remember { mutableStateOf<String?>(null) }
    val revealedBeforeFade = remember { mutableStateOf(false) }
    val containerBounds = remember { mutableStateOf(Rect.Zero) }
    val letterboxStore = remember { HeroTrailerLetterboxStore(context) }

    val isVisible = trailerVisible.value
    val scrollFadeState = rememberUpdatedState(scrollFade)
    val playerSession = remember { mutableStateOf<HeroTrailerSession?>(null) }

    // Consult the OS gates once, then resolve the trailer URL.
    LaunchedEffect(Unit) {
        // Runs once per mount on the IO dispatcher; a non-null reason skips before any letterbox
        // or URL work.
        val skipReason =
            withContext(Dispatchers.IO) {
                heroTrailerGateCheck(context, controller.enabled)
            }
        if (skipReason != null) {
            logTiming(info, loadStart, "skip")
            onSkip()
            return@LaunchedEffect
        }
        // True when the letterbox store already holds an entry for this key.
        revealedBeforeFade.value = letterboxStore.get(info.key) != null
        // The embed URL of the trailer, or null when the trailer host is unreachable.
        val resolved =
            if (reachability.isReachable()) TrailerPlayerActivity.embedBase() + "embed/" + info.key else null
        // Leaving activeUrl null makes the URL-keyed effects return early and nothing is drawn.
        if (resolved == null) {
            activeUrl.value = null
            state.value = "unavailable"
            return@LaunchedEffect
        }
        videoId.value = info.key
        activeUrl.value = resolved
        logTiming(info, loadStart, "resolved")
    }

    // snapshotFlow emits only when the combined flag changes; a drop to not playable while the
    // state is error skips the trailer.
    LaunchedEffect(activeUrl.value) {
        if (activeUrl.value == null) return@LaunchedEffect
        snapshotFlow { trailerVisible.value && canPlay() }.collect { playable ->
            if (playable) {
                logTiming(info, loadStart, state.value)
            } else if (state.value == "error") {
                onSkip()
            }
        }
    }

    // Keyed on the URL, so the controller is prepared once per resolved URL, with onSkip passed
    // along.
    LaunchedEffect(activeUrl.value) {
        val url = activeUrl.value ?: return@LaunchedEffect
        controller.prepare(context, url, onSkip)
        logTiming(info, loadStart, "prepared")
    }

    // Fades over 800 ms between 0 and 1; wrapping the animation State lets the once-remembered
    // effectiveAlpha lambda reach it.
    val trailerAlpha =
        rememberUpdatedState(
            animateFloatAsState(
                if (state.value == "playing" && isVisible) 1f else 0f,
                tween(800),
                label = "heroTrailerAlpha",
            ),
        )

    // Trailer opacity combined with the scroll fade of the detail header.
    val effectiveAlpha =
        remember {
            {
                // Example: halfway through the fade-in (0.5) with a scroll fade of 0.4 this gives
                // 0.2.
                if (trailerVisible.value && state.value == "playing") {
                    trailerAlpha.value.value * scrollFadeState.value()
                } else {
                    0f
                }
            }
        }

    // Runs after every successful composition, so the chrome flag follows state and visibility.
    SideEffect {
        controller.setChromeVisible(showYouTubeChrome && isVisible && state.value == "playing")
    }

    // Attaches once per mount; storing the session starts the play/pause effect below, and
    // disposal clears it before detaching.
    DisposableEffect(Unit) {
        playerSession.value = controller.attach(effectiveAlpha)
        onDispose {
            playerSession.value = null
            controller.detach()
        }
    }

    // Reruns when visibility, mute state or the session changes, and plays only if canPlay still
    // holds at that moment; otherwise pauses.
    LaunchedEffect(isVisible, controller.isMuted, playerSession.value) {
        val session = playerSession.value ?: return@LaunchedEffect
        if (isVisible && canPlay()) {
            session.play()
            logTiming(info, loadStart, "play")
        } else {
            session.pause()
        }
    }

    // The effects above stay active, but no layout is emitted until a URL is resolved.
    if (activeUrl.value == null) return

    // The lambda form of offset reads scrollOffset during placement, so scrolling moves the box
    // without recomposition.
    BoxWithConstraints(
        modifier =
            modifier
                .fillMaxWidth()
                .height(scale.dp)
                .offset { IntOffset(0, scrollOffset()) }
                .onGloballyPositioned { containerBounds.value = it.boundsInWindow() }
                .clipToBounds(),
    ) {
        HeroTrailerPlayer(
            scale = scale,
            info = info,
            showYouTubeChrome = showYouTubeChrome,
            palette = palette,
            context = context,
            trailerVisible = trailerVisible,
            density = density,
            letterboxStore = letterboxStore,
            videoId = videoId,
            loadStart = loadStart,
            alpha = effectiveAlpha,
            reachability = reachability,
            controller = controller,
            onSkip = onSkip,
            isVisible = isVisible,
            mediaType = mediaType,
            posterPalette = posterPalette,
            activeUrl = activeUrl,
            state = state,
            playerSession = playerSession,
            containerBounds = containerBounds,
            revealedBeforeFade = revealedBeforeFade,
        )
    }
}

/**
 * Logs an event with the milliseconds since startMs on the elapsedRealtime clock, which keeps
 * counting in deep sleep and ignores wall-clock changes.
 */
internal fun logTiming(
    info: TrailerInfo,
    startMs: Long,
    event: String,
) {
    Timber.i(
        "[HeroTrailer] %s key=%s elapsedMs=%d",
        event,
        info.key,
        SystemClock.elapsedRealtime() - startMs,
    )
}
