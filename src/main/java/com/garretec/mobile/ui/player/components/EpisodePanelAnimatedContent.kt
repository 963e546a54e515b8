/*
 * Draws a dimmed full-screen player overlay with an episode bar at the top, episode navigation on
 * the right, and a seek bar with action rows along the bottom. Every value and callback is fixed
 * at construction and read by the stored composable body, which invoke runs with the caller's
 * scope, composer and change flags. A tap on the backdrop calls onDismiss, and when collapsed is
 * true only that backdrop is drawn. Most buttons call onClose first and then their own callback,
 * so the caller always hears about the close before the action.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.player.models.EpisodePanelState

/**
 * All properties are read-only vals captured at construction, so showing different values or
 * callbacks needs a new instance.
 */
class EpisodePanelAnimatedContent(
    private val onDismiss: () -> Unit,
    private val collapsed: Boolean,
    private val title: String,
    private val subtitle: String,
    private val onEpisodeClick: (index: Int) -> Unit,
    private val itemSpacing: Float,
    private val onLoadMore: () -> Unit,
    private val episodes: List<EpisodeUi>,
    private val onClose: () -> Unit,
    private val onPrevious: () -> Unit,
    private val state: EpisodePanelState,
    private val onNext: () -> Unit,
    private val onPlayNext: () -> Unit,
    private val showBadge: Boolean,
    private val selectedIndex: Int,
    private val progressState: I4.f_2,
    private val onSeek: (Float) -> Unit,
    private val onSeekFinished: (I4.f_2) -> Unit,
    private val onReset: () -> Unit,
    private val sliderValue: Float,
    private val onVolumeChange: (Boolean) -> Unit,
    private val muted: Boolean,
    private val onSpeedChange: (Float) -> Unit,
    private val label: String,
    private val onShare: () -> Unit,
    private val onDownload: () -> Unit,
    private val onReport: () -> Unit,
    private val isLocked: Boolean,
    private val onLike: () -> Unit,
    private val onCollect: () -> Unit,
    private val onDanmakuToggle: () -> Unit
) :
    Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    // Dimmed full-screen overlay; tapping the background dismisses it.
    private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.45f))
                .pointerInput(Unit) { detectTapGestures { onDismiss() } }
        ) {
            // Each of the three sections below checks collapsed on its own; with collapsed true
            // the Box has no children and only the dimmed, tap-to-dismiss backdrop remains.
            if (!collapsed) {
                // The top bar receives the episode list together with the click, spacing and
                // load-more inputs, and is pinned to the top centre of the overlay.
                EpisodeTopBar(
                    title,
                    subtitle,
                    onEpisodeClick,
                    itemSpacing,
                    onLoadMore,
                    episodes,
                    Modifier.align(Alignment.TopCenter)
                )
            }
            if (!collapsed) {
                val expanded = remember { mutableStateOf(false) }
                // The navigation column sits at the centre of the end edge, inset 48 dp from the
                // end with 80 dp bottom padding, and keeps 24 dp between buttons.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 48.dp, bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Previous: onClose is called before onPrevious, the same close-then-act order
                    // used by the other overlay buttons.
                    IconButton(onClick = { onClose(); onPrevious() }) {
                        Icon(Icons.Filled.KeyboardArrowUp, contentDescription = null)
                    }
                    // The next button exists only while state is EpisodePanelState.Ready; in any
                    // other state the column holds just the previous and index buttons.
                    if (state is EpisodePanelState.Ready) {
                        IconButton(onClick = { onClose(); onNext() }) {
                            // showBadge swaps the down arrow for a star icon without changing what
                            // the click does.
                            Icon(
                                if (showBadge) Icons.Filled.Star else Icons.Filled.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    }
                    // Labelled with selectedIndex as raw text with no offset, e.g. index 3 shows
                    // "3"; clicking closes and then calls onPlayNext.
                    IconButton(onClick = { onClose(); onPlayNext() }) {
                        Text(text = selectedIndex.toString())
                    }
                }
            }
            if (!collapsed) {
                // The bottom block spans the full width, 24 dp above the bottom edge, and stacks
                // the seek bar over the control rows 8 dp apart.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Dragging reports each value through onSeek without closing; on release the
                    // current progressState goes to onSeekFinished and only then is onClose
                    // called, the reverse of the buttons' order.
                    PlayerSeekBar(
                        progressState,
                        { onSeek(it) },
                        { onSeekFinished(progressState); onClose() },
                        Modifier.padding(horizontal = 56.dp)
                    )
                    // The three rows are aligned start, centre and end inside one full-width Box,
                    // so the centre row is placed at the middle independently of the side rows'
                    // widths.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 48.dp)
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.CenterStart),
                            horizontalArrangement = Arrangement.spacedBy(24.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box {
                                // The button closes and then calls onVolumeChange(true), while
                                // both menu callbacks end with onVolumeChange(false); sliderValue
                                // is passed to both the button and the menu.
                                SpeedButton(sliderValue, { onClose(); onVolumeChange(true) })
                                // Neither menu callback calls onClose; a picked speed is sent to
                                // onSpeedChange before onVolumeChange(false), and muted is handed
                                // to the menu alongside sliderValue.
                                SpeedMenu(
                                    sliderValue,
                                    muted,
                                    { onVolumeChange(false) },
                                    { onSpeedChange(it); onVolumeChange(false) }
                                )
                            }
                            // Compact 32 dp text button with 6 dp side padding that shows label;
                            // clicking closes and then calls onReset.
                            TextButton(
                                onClick = { onClose(); onReset() },
                                modifier = Modifier.height(32.dp),
                                contentPadding = PaddingValues(6.dp, 0.dp, 6.dp, 0.dp)
                            ) {
                                Text(text = label)
                            }
                        }
                        // Centre row: share and report buttons at 48 dp flank a larger 64 dp
                        // download button, spaced 40 dp apart.
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.spacedBy(40.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            IconButton(
                                onClick = { onClose(); onShare() },
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(Icons.Filled.Share, contentDescription = null)
                            }
                            IconButton(
                                onClick = { onClose(); onDownload() },
                                modifier = Modifier.size(64.dp)
                            ) {
                                // isLocked only chooses between the lock and play icons; in either
                                // case the click closes and then calls onDownload.
                                Icon(
                                    if (isLocked) Icons.Filled.Lock else Icons.Filled.PlayArrow,
                                    contentDescription = null
                                )
                            }
                            IconButton(
                                onClick = { onClose(); onReport() },
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(Icons.Filled.Warning, contentDescription = null)
                            }
                        }
                        // The end row holds three 32 dp buttons for like, collect and the danmaku
                        // toggle, and each one closes before running its action.
                        Row(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.spacedBy(24.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            IconButton(
                                onClick = { onClose(); onLike() },
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(Icons.Filled.ThumbUp, contentDescription = null)
                            }
                            IconButton(
                                onClick = { onClose(); onCollect() },
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(Icons.Filled.Favorite, contentDescription = null)
                            }
                            IconButton(
                                onClick = { onClose(); onDanmakuToggle() },
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(Icons.Filled.Info, contentDescription = null)
                            }
                        }
                    }
                }
            }
        }
    }

    // Runs the composable body with the caller's composer.
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        (content as (AnimatedVisibilityScope, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
