/*
 * Picks a tablet or phone trailer layout from the enclosing box's maximum size. Tablets hand every
 * input to TrailerPageLayout. Phones size a 16:9 player from the remaining height, then stack the
 * player, progress slider, status badge, portrait header and optional close button in a weighted
 * column above an up-next card or swipe hint. items needs an entry at every index used with
 * trailerInfos.
 */
package com.garretec.mobile.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.CoroutineScope

/** Trailer layout: paged layout on tablets, stacked player with an up-next card on phones. */
private class TrailerPlayerLayout(
    val index: Int,
    val items: List<TrailerPlayerItem>,
    val keepState: Boolean,
    val trailerState: TrailerPlayback,
    val rowIndex: Int,
    val locale: String,
    val content: @Composable (Int, TrailerPlayback) -> Unit,
    val onSelect: (Int) -> Unit,
    val onBack: () -> Unit,
    val onActionSelect: (Int) -> Unit,
    val onPlayClick: () -> Unit,
    val onPauseClick: () -> Unit,
    val onCloseClick: () -> Unit,
    val scope: CoroutineScope,
    val playerController: D.e_2,
    val trailerInfos: ArrayList<TrailerInfo>,
    val trailer: TrailerInfo,
    val overlayState: TrailerPresentation,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        val config = GarretecLayoutLocal.current
        // A width the layout config does not treat as a pad is a phone in either orientation;
        // tablets split by the longer side, and a square tablet counts as portrait.
        val deviceClass = if (!config.isPadWindow(maxWidth.value)) {
            DeviceClass.Phone
        } else if (maxWidth > maxHeight) {
            DeviceClass.TabletLandscape
        } else {
            DeviceClass.TabletPortrait
        }

        // Keyed on class and both dimensions, so rotating or resizing restarts this effect.
        LaunchedEffect(deviceClass, maxWidth, maxHeight) {
            TrailerLayoutLogCoroutine(deviceClass, index, this@Content)
        }

        // Both tablet classes share this path; the trailing lambda runs LaunchCoroutineAction with
        // the current index.
        if (deviceClass != DeviceClass.Phone) {
            TrailerPageLayout(
                deviceClass,
                items,
                index,
                keepState,
                trailerState,
                rowIndex,
                locale,
                content,
                onSelect,
                onBack,
                onActionSelect,
                onPlayClick,
                onPauseClick,
                onCloseClick,
            ) { LaunchCoroutineAction(scope, playerController, index) }
        } else {
            val isLandscape = maxWidth > maxHeight
            // Height reserved for controls: less in landscape, where the header and up-next area
            // are not shown.
            val chrome = if (isLandscape) 52.dp else 236.dp
            // The player keeps at least 200 dp: a 400 dp landscape window gives 348 dp, and a 300
            // dp portrait one gives 200 dp.
            val playerH = maxOf(maxHeight - chrome, 200.dp)
            // Width of a 16:9 player at that height, capped by the window: 348 dp high gives about
            // 618.7 dp, so an 800 dp window uses 618.7 dp and a 500 dp one uses 500 dp.
            val ratio = minOf(maxWidth, playerH * (16f / 9f))

            Column(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Starts from a fresh TrailerPlayback unless state keeping is on and the
                    // stored state belongs to this item, so another trailer's state is never shown
                    // here.
                    val resolvedTrailerState =
                        if (!keepState || items[index].id != trailerState.itemId) TrailerPlayback() else trailerState
                    val itemId = items[index].id

                    TrailerWebPlayer(
                        trailer,
                        itemId,
                        resolvedTrailerState,
                        keepState,
                        rowIndex,
                        locale,
                        index,
                        content,
                        onSelect,
                        Modifier.width(ratio),
                    )

                    // The flag is true when the trailer's site equals YouTube in any letter case.
                    PlaybackProgressSlider(
                        resolvedTrailerState,
                        trailer.site.equals("YouTube", ignoreCase = true),
                        onBack,
                        onActionSelect,
                        modifier = Modifier.width(ratio).padding(horizontal = 12.dp),
                    )

                    // The badge shows while loading, ready or blocked, or whenever an error is
                    // set.
                    AnimatedVisibility(
                        visible = resolvedTrailerState.phase == PlaybackState.Loading ||
                            resolvedTrailerState.phase == PlaybackState.Ready ||
                            resolvedTrailerState.error != null ||
                            resolvedTrailerState.phase == PlaybackState.Blocked,
                    ) {
                        AnimatedBadgeContent(resolvedTrailerState, onPlayClick, onPauseClick)
                    }

                    if (!isLandscape) {
                        TrailerInfoHeader(trailer, overlayState)
                    }

                    if (items[index].tmdbId != null) {
                        TextButton(
                            onClick = onCloseClick,
                            modifier = Modifier.padding(horizontal = 12.dp).align(Alignment.Start),
                        ) {
                            TrailerCloseButtonLabel()
                        }
                    }
                }

                if (!isLandscape) {
                    // Only a following trailer gets an up-next card; the last of several shows a
                    // swipe-back hint, and a single trailer shows neither.
                    if (index < trailerInfos.lastIndex) {
                        val nextTrailer = trailerInfos[index + 1]
                        val nextTitleRaw = items[index + 1].presentation.title
                        // The next item's title is used only if it is non-blank and differs from
                        // the current overlay title; otherwise the trailer's name is used.
                        val nextTitle = nextTitleRaw.takeIf { it.isNotBlank() && it != overlayState.title }
                        // Accepting runs LaunchAltCoroutineAction, not the tablet path's
                        // LaunchCoroutineAction.
                        UpNextTrailerCard(
                            nextTrailer,
                            nextTitle ?: nextTrailer.name,
                            onAccept = { LaunchAltCoroutineAction(scope, playerController, index) },
                        )
                    } else if (trailerInfos.size > 1) {
                        Text(
                            text = stringResource(R.string.trailer_swipe_previous),
                            modifier = Modifier.align(Alignment.CenterHorizontally).padding(12.dp),
                            color = Color.White.copy(alpha = 0.4f),
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}
