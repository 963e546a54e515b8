package com.garretec.mobile.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Universal pull-to-refresh wrapper with a two-phase animation.
 *
 * Phase 1 — Loading (spinner at top, content stationary):
 *   The indicator spins while the content stays pulled down.
 *
 * Phase 2 — Merging (spinner fades out, content slides up):
 *   Once the refresh completes the spinner quickly fades out while the
 *   content slides up into its normal position.
 *
 * All motion uses shared [Animatable]s with explicit durations so the
 * transitions are smooth and deterministic.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefresh(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val state = rememberPullToRefreshState()
    // This value is read inside the launched coroutine, so it must reflect the latest refreshing
    // flag rather than the one captured when the pull started.
    val refreshingState by rememberUpdatedState(refreshing)
    // Each call goes to the newest onRefresh passed in, not the one from the first composition.
    val onRefreshState by rememberUpdatedState(onRefresh)
    val scope = rememberCoroutineScope()
    var refreshState by remember { mutableStateOf(RefreshState.Idle) }
    val haptic = LocalHapticFeedback.current
    // Tracks fresh pull-to-refresh gestures so we know when data has arrived.
    val pendingRefresh = remember { mutableStateOf(false) }
    val indicatorOpacity = remember { Animatable(0f) }
    val verticalOffset = remember { Animatable(0f) }
    // Share of the pull distance the content follows (1 = pulled down, 0 = merged up).
    val contentTranslation = remember { Animatable(1f) }

    // ── Phase 2: Merge (content slides up) ──
    LaunchedEffect(refreshState) {
        // The effect restarts on every phase change. Only Merging does work here, and a later
        // phase change cancels a slide that is still in progress.
        if (refreshState == RefreshState.Merging) {
            contentTranslation.animateTo(
                targetValue = 0f,
                animationSpec = tween(180, easing = FastOutSlowInEasing),
            )

            // Reset state for next cycle.
            state.snapTo(0f)
            // The pull state was zeroed just above, so restoring the factor to 1 multiplies a zero
            // distance and the content does not jump back down.
            contentTranslation.snapTo(1f)
            // Returning to Idle clears visualRefreshing, which releases the box for the next pull.
            refreshState = RefreshState.Idle
        }
    }

    // ── Haptic tick when a pull first crosses the refresh threshold ──
    LaunchedEffect(Unit) {
        // snapshotFlow emits only when this boolean changes, so there is one tick per crossing
        // rather than one per drag frame.
        snapshotFlow { state.distanceFraction >= 1f }.collect { crossed ->
            if (crossed &&
                refreshState == RefreshState.Idle &&
                !pendingRefresh.value &&
                !contentTranslation.isRunning
            ) {
                // There is no tick while a refresh or its merge is still running.
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
            }
        }
    }

    // ── Safety net: reset the phase when leaving composition ──
    DisposableEffect(Unit) {
        onDispose {
            refreshState = RefreshState.Idle
        }
    }

    // The refreshing flag controls the indicator spinner, not the content.
    val visualRefreshing = refreshState != RefreshState.Idle

    // Build refresh callback.
    val onRefreshAction: () -> Unit = {
        val currentHaptic = haptic
        // Trigger refresh gesture: show indicator and fire the refresh.
        refreshState = RefreshState.Loading
        pendingRefresh.value = true
        currentHaptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onRefreshState()
        scope.launch {
            // During Loading the content must follow the full pull distance, even if an earlier
            // merge left the factor below 1.
            contentTranslation.snapTo(1f)
            // The fade-in and the drop run one after the other, about 340 ms in total, before the
            // wait below begins. If refreshing is already false by then, the wait returns at once.
            indicatorOpacity.animateTo(
                targetValue = 1f,
                animationSpec = tween(140, easing = FastOutSlowInEasing),
            )
            verticalOffset.animateTo(
                targetValue = 16f,
                animationSpec = tween(200, easing = FastOutSlowInEasing),
            )
            // Wait for the caller to finish refreshing.
            snapshotFlow { refreshingState }.first { !it }
            // Refresh finished — transition to Done phase.
            pendingRefresh.value = false
            // From Done onward the spinner stops turning, because the indicator only spins in
            // Loading.
            refreshState = RefreshState.Done
            indicatorOpacity.animateTo(
                targetValue = 0f,
                animationSpec = tween(140, easing = FastOutSlowInEasing),
            )
            // The offset resets only after the spinner is invisible, so its jump back is never
            // seen.
            verticalOffset.snapTo(0f)
            // Transition to merge phase.
            refreshState = RefreshState.Merging
        }
    }

    // isRefreshing stays true through Done and Merging, so the box holds the pull until the merge
    // resets it.
    PullToRefreshBox(
        isRefreshing = visualRefreshing,
        onRefresh = onRefreshAction,
        modifier = modifier,
        state = state,
        indicator = {
            // Spinner fade for the current phase.
            val indicatorAlpha = when (refreshState) {
                // distanceFraction exceeds 1 past the threshold, so it is clamped to keep alpha
                // within 0..1.
                RefreshState.Idle -> state.distanceFraction.coerceIn(0f, 1f)
                RefreshState.Loading -> indicatorOpacity.value
                else -> indicatorOpacity.value * contentTranslation.value
            }
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = refreshState == RefreshState.Loading && pendingRefresh.value,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = verticalOffset.value.dp)
                    .graphicsLayer { alpha = indicatorAlpha },
            )
        },
    ) {
        // Content follows the pull and slides up as contentTranslation falls to 0.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // For example, a fraction of 0.5, a 200 px threshold and a factor of 1 give
                    // 100 px. Halfway through the merge (factor 0.5) that becomes 50 px.
                    translationY = state.distanceFraction *
                        PullToRefreshDefaults.PositionalThreshold.toPx() *
                        contentTranslation.value
                },
        ) { content() }
    }
}
