/*
 * Builds the Compose pieces of the video player screen: the control overlay, the audio and
 * subtitle track pickers, the enhancement, danmaku and settings sheets, the episode panel and the
 * gesture feedback cards. Most public functions are thin adapters that take the screen's arguments
 * and pass them on to lower-level composables such as TrackSelectionSheet, StrengthControl,
 * EpisodePanelContent and danmakuTrackSheet, sometimes reordered or wrapped. Many selection
 * callbacks are wrapped so that picking an item also calls the dismiss callback and closes the
 * panel. Panels share PanelColumn for their frame and SelectableLine for rows with a check-mark
 * marker. All state comes from the caller through parameters and goes back through callbacks; the
 * settings sheet is the one exception, since it also fetches the player view model from Koin.
 */
package com.garretec.mobile.ui.player.components

import android.media.AudioDeviceInfo
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Brightness6
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.media3.common.Player
import app.appearance.SubtitlePrefsStore
import app.resources.StringResources
import coil3.compose.AsyncImage
import com.garretec.mobile.domain.mediabadge.MediaBadge
import com.garretec.mobile.ui.player.PlaybackSettings
import com.garretec.mobile.ui.player.PlayerViewModel
import com.garretec.mobile.ui.player.SubtitleDisplayState
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.mobile.ui.player.models.EpisodeItem
import com.garretec.mobile.ui.player.models.EpisodePanelState
import com.garretec.mobile.ui.player.models.GestureIcon
import com.garretec.mobile.ui.player.subtitle.EmbeddedTrackInfo
import com.garretec.mobile.ui.player.subtitle.SubtitleInfo
import episode.AudioTrackInfo
import episode.AudioTrackState
import episode.PlaybackProgress
import episode.VideoQualityInfo
import kotlinx.coroutines.flow.Flow
import org.koin.compose.viewmodel.koinViewModel

// The player screen's controls and panels, written from PlayerScreen's calls (positional, in its order).

private fun formatTime(ms: Long): String {
    // Negative times clamp to zero, and milliseconds are truncated to whole seconds: 3,725,400 ms
    // becomes 3725 s.
    val total = (ms / 1000).coerceAtLeast(0)
    // Continuing the example, 3725 s gives h = 1.
    val h = total / 3600
    // (3725 % 3600) / 60 = 125 / 60 = 2 minutes.
    val m = (total % 3600) / 60
    // 3725 % 60 = 5 seconds.
    val s = total % 60
    // Hours appear only when nonzero, so 3,725,400 ms prints "1:02:05" while 65,000 ms prints
    // "01:05".
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/**
 * White icon button whose label is the accessibility content description, not visible text.
 */
@Composable
private fun ControlButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = label, tint = Color.White) }
}

/**
 * Text-only white button used for the bottom action row.
 */
@Composable
private fun ControlText(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text, color = Color.White, fontSize = 13.sp) }
}

/** The control layer: top bar (back, logo or title, badges), centre play/pause, bottom seek bar and actions. */
@Composable
fun PlayerControls(
    visible: Boolean,
    isPlaying: Boolean,
    isLocked: Boolean,
    progress: PlaybackProgress,
    title: String?,
    logoUrl: String?,
    badges: List<MediaBadge>,
    onLogoBounds: (Rect) -> Unit,
    logoAlpha: Float,
    durationMs: Long,
    isBuffering: Boolean,
    playbackSpeed: Float,
    showSpeedMenu: Boolean,
    onPlayPause: () -> Unit,
    onToggleLock: () -> Unit,
    onBack: () -> Unit,
    onSpeedClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onAudioTrackClick: () -> Unit,
    currentAudioLabel: String?,
    onSubtitleClick: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onSeek: (Long) -> Unit,
    onSpeedChange: (Float) -> Unit,
    onHideControls: () -> Unit,
    onBrightnessChange: (Float) -> Unit,
    onSpeedMenuVisibilityChange: (Boolean) -> Unit,
    onPictureInPicture: () -> Unit,
    onShowControls: () -> Unit,
    videoRotation: Int,
    onRotate: () -> Unit,
    brightness: Float,
    shaderEnabled: Boolean,
    shaderStrength: Float,
    shaderError: Boolean,
    onShaderClick: () -> Unit,
    onShaderToggle: (Boolean) -> Unit,
    onShaderCycle: () -> Unit,
    danmakuEnabled: Boolean,
    onDanmakuClick: () -> Unit,
    episodePanelState: EpisodePanelState,
    showEpisodePanel: Boolean,
    onEpisodeClick: () -> Unit,
) {
    // The buffering spinner is drawn before the visibility and lock checks, so it shows even when
    // the controls are hidden or locked.
    if (isBuffering) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = Color.White) }
    }
    // With the controls hidden, nothing but the spinner is drawn; the gesture layer underneath
    // then gets the touches.
    if (!visible) return
    if (isLocked) {
        // Locked: only the unlock button stays.
        Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.CenterStart) {
            // The locked state shows the closed-lock icon alone; tapping it calls onToggleLock,
            // the only way out of the locked layout here.
            ControlButton(Icons.Filled.Lock, stringResource(StringResources.player_lock), onToggleLock)
        }
        // Returning here also skips the dimming scrim, so a tap elsewhere does not call
        // onHideControls while locked.
        return
    }
    // Tapping the dimmed background hides the controls. The buttons inside handle their own clicks
    // first, so pressing a button does not also hide the controls.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)).clickable(onClick = onHideControls)) {
        Row(Modifier.align(Alignment.TopStart).fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ControlButton(Icons.AutoMirrored.Filled.ArrowBack, stringResource(StringResources.back), onBack)
            // A non-blank logo URL shows the logo image. A null or blank URL falls back to the
            // title text.
            if (!logoUrl.isNullOrBlank()) {
                // onGloballyPositioned reports the logo's bounds in root coordinates to
                // onLogoBounds after each layout, and logoAlpha sets how opaque it is drawn.
                AsyncImage(
                    model = logoUrl,
                    contentDescription = title,
                    modifier = Modifier.size(width = 160.dp, height = 48.dp)
                        .onGloballyPositioned { onLogoBounds(it.boundsInRoot()) },
                    alpha = logoAlpha,
                )
            } else {
                // Only the title branch takes weight(1f), which pushes the badges to the far end.
                // The logo keeps its fixed 160x48 dp box. A null title shows as empty text.
                Text(title.orEmpty(), color = Color.White, fontSize = 18.sp, modifier = Modifier.weight(1f))
            }
            // Badges follow the logo or title in list order, each as small padded text.
            badges.forEach { badge -> Text(badge.label, color = Color.White, fontSize = 11.sp, modifier = Modifier.padding(start = 6.dp)) }
        }
        Column(Modifier.align(Alignment.CenterStart).padding(start = 8.dp)) {
            // While unlocked, the open-lock icon sits at the left middle and calls the same
            // toggle.
            ControlButton(Icons.Filled.LockOpen, stringResource(StringResources.player_lock), onToggleLock)
        }
        // Previous, play/pause and next are grouped at the centre.
        Row(Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            ControlButton(Icons.Filled.SkipPrevious, "previous", onPrevious)
            // The play/pause button has a 64 dp touch target around a 48 dp icon. Its test tag
            // lets UI tests find it.
            IconButton(onClick = onPlayPause, modifier = Modifier.size(64.dp).testTag("player_play_pause")) {
                Icon(
                    if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    contentDescription = if (isPlaying) "pause" else "play",
                    tint = Color.White,
                    modifier = Modifier.size(48.dp),
                )
            }
            ControlButton(Icons.Filled.SkipNext, "next", onNext)
        }
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The current position is converted from a Duration to milliseconds so it matches
            // durationMs.
            val position = progress.currentPosition.inWholeMilliseconds
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(formatTime(position), color = Color.White, fontSize = 12.sp)
                // The slider works on a 0..1 fraction of the duration rather than on milliseconds.
                Slider(
                    value = if (durationMs > 0) (position.toFloat() / durationMs).coerceIn(0f, 1f) else 0f,
                    onValueChange = { fraction -> onSeek((fraction * durationMs).toLong()) },
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp).testTag("player_seek"),
                )
                Text(formatTime(durationMs), color = Color.White, fontSize = 12.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The speed label uses Float's default text, so 1.5 shows "1.5x" and 1.0 shows
                // "1.0x".
                ControlText("${playbackSpeed}x", onSpeedClick)
                // With no current audio label, the generic audio-track string is shown.
                ControlText(currentAudioLabel ?: stringResource(StringResources.lbl_audio_track), onAudioTrackClick)
                ControlText(stringResource(StringResources.lbl_subtitle_track), onSubtitleClick)
                // The danmaku button's label switches between two fixed strings depending on
                // danmakuEnabled.
                ControlText(if (danmakuEnabled) "弹" else "弹×", onDanmakuClick)
                // The episode button appears only once the panel state is Ready.
                if (episodePanelState is EpisodePanelState.Ready) {
                    ControlText(stringResource(StringResources.episode_panel_title), onEpisodeClick)
                }
                // The error label takes precedence over the others. When enhancement is on,
                // strength shows as a truncated percentage: 0.75 gives "HD 75%" and 0.456 gives
                // "HD 45%".
                ControlText(if (shaderError) "HD!" else if (shaderEnabled) "HD ${(shaderStrength * 100).toInt()}%" else "HD", onShaderClick)
                // The rotate button shows the current rotation in degrees, for example "⟳ 90°".
                ControlText("⟳ $videoRotation°", onRotate)
                ControlText("PiP", onPictureInPicture)
                ControlText("⚙", onSettingsClick)
            }
        }
        // The speed dialog sits inside the scrim box, so it is composed only while the controls
        // are visible and unlocked. Dismissing only closes the menu; picking a speed applies it
        // first and then closes the menu.
        SpeedDialog(playbackSpeed, showSpeedMenu, { onSpeedMenuVisibilityChange(false) }, { speed ->
            onSpeedChange(speed)
            onSpeedMenuVisibilityChange(false)
        })
    }
}

/** The gesture area under hidden controls: taps bring the controls back, swipes change volume, brightness and position. */
@Composable
fun PlayerGestureLayer(viewModel: PlayerViewModel, onTap: () -> Unit, isLocked: Boolean) {
    // The third argument is the negation of isLocked, so it is true only while the controls are
    // unlocked.
    PlayerGestureArea(viewModel, onTap, !isLocked)
}

/** The audio track list. */
@Composable
fun AudioTrackDialog(
    visible: Boolean,
    state: AudioTrackState,
    onDismiss: () -> Unit,
    onTrackSelected: (AudioTrackInfo) -> Unit,
) {
    // Picking a track reports it first and then dismisses the sheet, so one tap both selects and
    // closes.
    TrackSelectionSheet(visible, state, onDismiss, { track ->
        onTrackSelected(track)
        onDismiss()
    })
}

/** The audio track rows of the track sheet. */
@Composable
internal fun AudioTrackPanel(state: AudioTrackState, onTrackSelected: (AudioTrackInfo) -> Unit) {
    // The header comes first, then a body chosen by the load state.
    PanelColumn {
        Text(stringResource(StringResources.audio_track_selection), color = Color.White, fontSize = 16.sp)
        // Ready lists one row per track, with the check mark taken from isSelected. Error shows
        // the state's message text.
        when (state) {
            is AudioTrackState.Ready -> state.tracks.forEach { track ->
                SelectableLine(track.displayName, track.isSelected) { onTrackSelected(track) }
            }
            is AudioTrackState.Error -> Text(state.message, color = Color.White)
            // While tracks load, a spinner stands in for the rows.
            AudioTrackState.Loading -> CircularProgressIndicator(color = Color.White)
            // Idle shows the "none available" text.
            AudioTrackState.Idle -> Text(stringResource(StringResources.audio_track_none_available), color = Color.White)
        }
    }
}

/** The embedded subtitle tracks, with "off" first. */
@Composable
fun SubtitleTrackDialog(
    visible: Boolean,
    tracks: List<EmbeddedTrackInfo>,
    onDismiss: () -> Unit,
    onTrackSelected: (EmbeddedTrackInfo?) -> Unit,
) {
    // When not visible, the popup is not composed at all, so it disappears from the screen.
    if (!visible) return
    // A focusable popup takes key focus, so back or an outside tap reaches onDismissRequest.
    Popup(alignment = Alignment.CenterEnd, onDismissRequest = onDismiss, properties = PopupProperties(focusable = true)) {
        PanelColumn {
            Text(stringResource(StringResources.lbl_subtitle_track), color = Color.White, fontSize = 16.sp)
            // "Off" is marked when no track reports itself selected. Choosing it passes null and
            // then dismisses.
            SelectableLine("Off", tracks.none { it.isSelected }) {
                onTrackSelected(null)
                onDismiss()
            }
            tracks.forEach { track ->
                SelectableLine(track.label ?: track.language ?: "Track ${track.trackIndex + 1}", track.isSelected) {
                    onTrackSelected(track)
                    onDismiss()
                }
            }
        }
    }
}

@Composable
private fun PanelColumn(content: @Composable () -> Unit) {
    // This is the shared frame for panels: 320 dp wide, with a rounded dark background, 16 dp
    // padding and 8 dp between children.
    Column(
        Modifier.width(320.dp).background(Color(0xE6101010), RoundedCornerShape(16.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content() }
}

@Composable
private fun SelectableLine(text: String, selected: Boolean, onClick: () -> Unit) {
    // A selected row gets a check-mark prefix and the accent colour. An unselected row gets three
    // spaces so the texts line up roughly. The whole row width is clickable.
    Text(
        text = (if (selected) "✓ " else "   ") + text,
        color = if (selected) Color(0xFF8AB4F8) else Color.White,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
    )
}

/** The "up next" card at the end of an episode. */
@Composable
fun NextEpisodeCard(episode: EpisodeItem, onPlayNow: () -> Unit, onDismiss: () -> Unit, modifier: Modifier) {
    // Passes every argument unchanged to upNextCard.
    upNextCard(episode, onPlayNow, onDismiss, modifier)
}

/** The video enhancement sheet: on/off, strength, reset, and a retry when the shader failed. */
@Composable
fun ShaderSettingsSheet(
    visible: Boolean,
    enabled: Boolean,
    strength: Float,
    hasError: Boolean,
    onDismiss: () -> Unit,
    onReset: () -> Unit,
    onStrengthChange: (Float) -> Unit,
    onRetry: () -> Unit,
) {
    // Forwards the arguments to StrengthControl in the same order.
    StrengthControl(visible, enabled, strength, hasError, onDismiss, onReset, onStrengthChange, onRetry)
}

/** The enhancement panel inside [StrengthControl]. */
@Composable
internal fun SettingsPanel(
    visible: Boolean,
    onDismiss: () -> Unit,
    enabled: Boolean,
    alpha: Float,
    onSelect: (Float) -> Unit,
    onClose: () -> Unit,
) {
    PanelColumn {
        // When visible is false, the error text is still laid out but transparent, so it keeps its
        // space in the panel.
        Text(stringResource(StringResources.player_error_shader_compile), color = if (visible) Color(0xFFFF6B6B) else Color.Transparent)
        // The percentage is alpha times 100, truncated, and turns gray while disabled.
        Text("${(alpha * 100).toInt()}%", color = if (enabled) Color.White else Color.Gray)
        // The slider uses the default 0..1 range and reports every move through onSelect.
        Slider(value = alpha, onValueChange = onSelect)
        Row {
            // The reset-labelled button calls onDismiss. The retry button, shown only when visible
            // is true, calls onClose.
            TextButton(onClick = onDismiss) { Text(stringResource(StringResources.subtitle_reset_short), color = Color.White) }
            if (visible) TextButton(onClick = onClose) { Text(stringResource(StringResources.retry), color = Color.White) }
        }
    }
}

/** The episode panel on the right edge. */
@Composable
fun EpisodeOverlay(
    state: EpisodePanelState,
    visible: Boolean,
    onDismiss: () -> Unit,
    onSelectEpisode: (Int) -> Unit,
    onSelectSeason: (Int) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // A hidden panel composes nothing, including the caller's modifier box.
    if (!visible) return
    Box(modifier) {
        EpisodePanelContent(
            state,
            onSelectSeason,
            { episode ->
                val episodes = (state as? EpisodePanelState.Ready)?.episodes.orEmpty()
                // indexOf compares by equality and returns the first match, or -1 when the item is
                // missing; -1 is passed on unchanged.
                onSelectEpisode(episodes.indexOf(episode))
                // Choosing an episode also dismisses the overlay, after onSelectEpisode has run.
                onDismiss()
            },
            onClose,
            {
                // This callback runs onClose and then onDismiss, in that order.
                onClose()
                onDismiss()
            },
        )
    }
}

/** The season chips of the episode panel. */
@Composable
internal fun SeasonFilterBar(seasons: List<Int>, currentSeason: Int?, onSeasonSelected: (Int) -> Unit) {
    // Season chips scroll horizontally. The current season has inverted colours, and a null
    // currentSeason highlights none.
    LazyRow(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chips are built from the list in order with no keys, so state follows position.
        items(seasons) { season ->
            Text(
                text = "S$season",
                color = if (season == currentSeason) Color.Black else Color.White,
                modifier = Modifier
                    .background(if (season == currentSeason) Color.White else Color.DarkGray, RoundedCornerShape(12.dp))
                    .clickable { onSeasonSelected(season) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

/** One episode row of the episode panel. */
@Composable
internal fun EpisodeListItem(episode: EpisodeItem, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp)) {
        // The code joins whichever of season and episode are present with no separator: season 2,
        // episode 5 gives "S2E5"; only episode 5 gives "E5"; neither gives an empty string.
        val code = listOfNotNull(episode.seasonNumber?.let { "S$it" }, episode.episodeNumber?.let { "E$it" }).joinToString("")
        // Blank parts are dropped before joining, so the row reads "S2E5 · Pilot", or just the
        // title when there are no numbers.
        Text(listOf(code, episode.title).filter { it.isNotBlank() }.joinToString(" · "), color = Color.White, fontSize = 14.sp)
        // The watched note appears as an extra gray line only for watched episodes.
        if (episode.isWatched) Text(stringResource(StringResources.episode_panel_watched), color = Color.Gray, fontSize = 11.sp)
    }
}

/** The danmaku panel: on/off, search of the danmaku server, local file, and the display settings. */
@Composable
fun DanmakuPanel(
    visible: Boolean,
    loadState: DanmakuState,
    settings: DanmakuSettings,
    sources: List<DanmakuMatch>,
    sourceName: String?,
    onDismiss: () -> Unit,
    onReload: () -> Unit,
    onClear: () -> Unit,
    onSettingsChange: (DanmakuSettings) -> Unit,
    onSearch: (String, String?) -> Unit,
    onSelectSource: (DanmakuMatch) -> Unit,
    onLoadFile: (Uri) -> Unit,
    onPickFile: () -> Unit,
    pickerEvents: Flow<Unit>,
    onOffsetChange: (Long) -> Unit,
    onOpacityChange: (Float) -> Unit,
    onReset: () -> Unit,
    onFontScaleChange: (Float) -> Unit,
    onSpeedChange: (Float) -> Unit,
    onDensityChange: (Int) -> Unit,
    onAreaRatioChange: (Float) -> Unit,
    onToggleType: (com.garretec.mobile.ui.player.danmaku.DanmakuDisplayMode) -> Unit,
    onAddBlockKeyword: (String) -> Unit,
    onRemoveBlockKeyword: (String) -> Unit,
    onEnabledChange: (Boolean) -> Unit,
) {
    // The file picker answers the view model's pick requests.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(onLoadFile) }
    // Keyed on the flow instance, this collects for as long as the panel is in composition. Each
    // emission opens the system picker for any MIME type. A cancelled pick gives a null Uri, and
    // then onLoadFile is not called.
    LaunchedEffect(pickerEvents) { pickerEvents.collect { picker.launch(arrayOf("*/*")) } }
    // In the Idle state with known sources, the sheet is shown those sources as a search result
    // with an empty second list instead of the idle view.
    val shownState = if (loadState is DanmakuState.Idle && sources.isNotEmpty()) DanmakuState.SearchResult(sources, emptyList()) else loadState
    // This is a positional adapter. The enable control inverts settings.isEnabled, search passes
    // null as the second argument, and the file format is discarded. Each show-type callback calls
    // onToggleType only when the requested value differs from the current setting, because
    // toggling flips it: with showTopDanmaku true, a request for true does nothing. Display area
    // and duplicate merging are written as copies of settings.
    danmakuTrackSheet(
        visible, shownState, settings, emptyList(), sourceName, onDismiss,
        { onEnabledChange(!settings.isEnabled) },
        onPickFile,
        onSelectSource,
        { uri, _: DanmakuFormat -> onLoadFile(uri) },
        onSettingsChange,
        { keyword -> onSearch(keyword, null) },
        onReload,
        null,
        null,
        null,
        onClear,
        onOpacityChange,
        onFontScaleChange,
        onSpeedChange,
        { show -> if (show != settings.showTopDanmaku) onToggleType(com.garretec.mobile.ui.player.danmaku.DanmakuDisplayMode.FIXED_TOP) },
        { show -> if (show != settings.showBottomDanmaku) onToggleType(com.garretec.mobile.ui.player.danmaku.DanmakuDisplayMode.FIXED_BOTTOM) },
        { show -> if (show != settings.showScrollDanmaku) onToggleType(com.garretec.mobile.ui.player.danmaku.DanmakuDisplayMode.SCROLL_RIGHT) },
        { area -> onSettingsChange(settings.copy(displayArea = area)) },
        { merge -> onSettingsChange(settings.copy(mergeDuplicates = merge)) },
    )
}

/** The settings sheet: picture fit, audio output, subtitle delay and size, external subtitle file. */
@Composable
fun PlayerSettingsSheet(
    visible: Boolean,
    settingsRepository: SubtitlePrefsStore,
    player: Player?,
    onStylePreview: (Any?) -> Unit,
    playbackSettings: PlaybackSettings,
    videoTracks: List<VideoQualityInfo>,
    externalSubtitles: List<SubtitleInfo>,
    audioOutputs: List<AudioDeviceInfo>,
    subtitleDisplayState: SubtitleDisplayState,
    onDismiss: () -> Unit,
    onResetVideo: () -> Unit,
    onLoadExternalSubtitle: () -> Unit,
    onPlaybackSettingsChange: (PlaybackSettings) -> Unit,
    onAudioOutputSelected: (AudioDeviceInfo) -> Unit,
    onSubtitleDisplayChange: (Long, Float) -> Unit,
) {
    // When hidden, nothing is composed, and the view model below is not looked up.
    if (!visible) return
    // A found sidecar subtitle, picked, is loaded by the screen's view model (its activity's).
    val viewModel = koinViewModel<PlayerViewModel>()
    // This is a focusable popup at the right edge, so back or an outside tap calls onDismiss.
    Popup(alignment = Alignment.CenterEnd, onDismissRequest = onDismiss, properties = PopupProperties(focusable = true)) {
        LazyColumn(
            Modifier.width(340.dp).background(Color(0xE6101010), RoundedCornerShape(16.dp)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            item {
                Text(stringResource(StringResources.settings), color = Color.White, fontSize = 16.sp)
                // Each numeric mode is paired with its label. The row matching
                // playbackSettings.resizeMode gets the check mark, and picking one passes on a
                // copy of the settings with only resizeMode changed.
                listOf(0 to "Fit", 3 to "Fill", 4 to "Zoom").forEach { (mode, label) ->
                    SelectableLine(label, playbackSettings.resizeMode == mode) { onPlaybackSettingsChange(playbackSettings.copy(resizeMode = mode)) }
                }
                TextButton(onClick = onResetVideo) { Text(stringResource(StringResources.subtitle_reset_short), color = Color.White) }
            }
            // Quality rows display each track's label and whether it is selected. Their click
            // handler is empty.
            items(videoTracks) { track -> SelectableLine(track.displayQualityLabel, track.isSelected) {} }
            // Output rows show the device's product name as text and are never marked selected. A
            // tap reports the device.
            items(audioOutputs) { device -> SelectableLine(device.productName.toString(), false) { onAudioOutputSelected(device) } }
            item {
                // The delay slider spans -5000..5000 ms. toLong truncates toward zero, so 1234.7
                // becomes 1234. Each change passes the current text scale along unchanged.
                Text("Subtitle delay ${subtitleDisplayState.delayMs} ms", color = Color.White)
                Slider(
                    value = subtitleDisplayState.delayMs.toFloat(),
                    valueRange = -5000f..5000f,
                    onValueChange = { onSubtitleDisplayChange(it.toLong(), subtitleDisplayState.textScale) },
                )
                // The text-scale slider spans 0.5..2 and passes the current delay along unchanged.
                Slider(
                    value = subtitleDisplayState.textScale,
                    valueRange = 0.5f..2f,
                    onValueChange = { onSubtitleDisplayChange(subtitleDisplayState.delayMs, it) },
                )
            }
            // Picking an external subtitle calls the view model directly rather than a callback
            // parameter.
            items(externalSubtitles) { subtitle -> SelectableLine(subtitle.name, false) { viewModel.applyPreferredSubtitle(subtitle) } }
            // This button only calls onLoadExternalSubtitle. How the file is then chosen is up to
            // the caller.
            item { TextButton(onClick = onLoadExternalSubtitle) { Text(stringResource(StringResources.lbl_subtitle_track), color = Color.White) } }
        }
    }
}

// ── Gesture feedback pieces (GestureFeedbackOverlay) ──

internal fun GestureIcon.gestureIcon(): ImageVector = when (this) {
    // The when has no else branch, so a new GestureIcon constant must be given an icon here before
    // the code compiles.
    GestureIcon.VOLUME -> Icons.Filled.VolumeUp
    GestureIcon.VOLUME_MUTE -> Icons.Filled.VolumeOff
    GestureIcon.BRIGHTNESS -> Icons.Filled.Brightness6
    GestureIcon.FORWARD -> Icons.Filled.FastForward
    GestureIcon.REWIND -> Icons.Filled.FastRewind
}

@Composable
internal fun IconProgressFeedback(progress: Float, icon: ImageVector, label: String, modifier: Modifier) {
    // The caller's modifier places the card. The progress is clamped, so 1.3 shows a full bar and
    // -0.2 an empty one.
    Column(
        modifier.padding(32.dp).background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(12.dp)).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = label, tint = Color.White)
        LinearProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = Modifier.width(96.dp).padding(top = 8.dp))
    }
}

@Composable
internal fun LabeledProgressFeedback(progress: Float, currentText: String, totalText: String, forward: Boolean) {
    // The card is centred on the screen. forward picks the fast-forward or rewind icon, and the
    // two texts are shown as given, separated by " / ".
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(12.dp)).padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(if (forward) Icons.Filled.FastForward else Icons.Filled.FastRewind, contentDescription = null, tint = Color.White)
            Text("$currentText / $totalText", color = Color.White)
            LinearProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = Modifier.width(160.dp))
        }
    }
}

@Composable
internal fun PercentFeedback(text: Float) {
    // The float is printed with its default text followed by "x ▶▶", so 2.0 shows "2.0x ▶▶" near
    // the top centre.
    Box(Modifier.fillMaxSize().padding(top = 48.dp), contentAlignment = Alignment.TopCenter) {
        Text("${text}x ▶▶", color = Color.White, modifier = Modifier.background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(12.dp)).padding(10.dp))
    }
}
