/*
 * Forwards Media3 player callbacks into PlayerViewModel state. Playback-state changes go to
 * playerState, and once the player is READY the handler resumes a ready quality session and mounts
 * a pending subtitle file. Track changes refresh the audio, video and embedded-subtitle state, log
 * audio diagnostics, and then either apply a pending subtitle id or auto-select one. Cue updates
 * reach the SubtitleView unless the manual engine is active. The state and track handlers both
 * return early while audio tracks are disabled in the track-selection parameters. The listener
 * keeps no state of its own; everything it reads and writes lives on the view model.
 */
package com.garretec.mobile.ui.player

import androidx.annotation.Nullable
import androidx.lifecycle.viewModelScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import episode.AudioTrackState
import com.garretec.mobile.ui.player.subtitle.EmbeddedTrackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Player Listener
 * 
 * Handles player callbacks and updates StateFlows
 */
internal class PlayerListener(
    private val viewModel: PlayerViewModel
) : Player.Listener {
    
    /**
     * Every state change is forwarded, but the quality-session and subtitle work runs only on
     * STATE_READY. Media3 can report READY again for the same item, for example after a rebuffer,
     * so each step clears its own pending marker to act only once.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        with(viewModel) {
            // Skip while audio tracks are disabled
            if (getPlayer()?.trackSelectionParameters?.disabledTrackTypes?.contains(C.TRACK_TYPE_AUDIO) == true) return
            
            // This forwarding sits after the audio-disabled check, so playerState receives no
            // state changes while audio tracks are disabled.
            playerState.onPlaybackStateChanged(playbackState)
            
            // 播放状态为 READY 时处理 Baidu 画质和挂载字幕
            if (playbackState == Player.STATE_READY) {
                // 重置字幕状态
                resetSubtitleState()
                
                // 处理 Baidu 画质就绪
                getBaiduSession()?.let { session ->
                    when {
                        // Only a session reporting isReady is resumed; any other session is left
                        // untouched until a later READY callback.
                        session.isReady -> {
                            Timber.i("[BaiduQuality] ready quality=%s position=%d playing=%s",
                                session.quality, getPlayer()?.currentPosition ?: 0L, getPlayer()?.isPlaying)
                            // The pending flag and the requested quality are reset on the session
                            // before startBaiduPlayback receives it.
                            session.isPending = false
                            session.quality = null
                            startBaiduPlayback(session)
                        }
                        else -> { /* do nothing */ }
                    }
                }
                
                clearPendingSubtitle()
                
                // 处理待挂载字幕
                pendingSubtitle?.let { pending ->
                    if (!isSubtitleLocked) {
                        // pendingSubtitle is cleared synchronously, before the coroutine runs, so
                        // a second READY arriving in between cannot mount the same file twice; the
                        // file survives as the captured pending value.
                        pendingSubtitle = null
                        // The launch runs in viewModelScope on Main, so it is cancelled along with
                        // the view model. The engine is read inside the coroutine, so it reflects
                        // the mode at run time rather than at READY time.
                        viewModelScope.launch(Dispatchers.Main) {
                            val engine = subtitleEngine.value
                            // Only ManualEngine loads the file. Under any other engine the pending
                            // file is dropped after a debug log, because pendingSubtitle has
                            // already been nulled.
                            when (engine) {
                                is SubtitleEngine.ManualEngine -> {
                                    // 重新加载字幕文件
                                    val success = engine.renderEngine.loadSubtitleFile(pending)
                                    Timber.i("[SubtitleMount] manual engine load result=%s", success)
                                }
                                else -> {
                                    Timber.d("[SubtitleMount] skip for mode=%s", engine::class.simpleName)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // No-op
    }
    
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        // No-op
    }
    
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // No-op
    }
    
    @UnstableApi
    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        // No-op
    }
    
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        // No-op
    }
    
    override fun onVolumeChanged(volume: Float) {
        // No-op
    }
    
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        // No-op
    }
    
    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        // No-op
    }
    
    override fun onIsLoadingChanged(isLoading: Boolean) {
        // No-op
    }
    
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun onLoadingChanged(isLoading: Boolean) {
        // No-op
    }
    
    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        // No-op
    }
    
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        // No-op
    }
    
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // No-op
    }
    
    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        // No-op
    }
    
    @UnstableApi
    override fun onMetadata(metadata: Metadata) {
        // No-op
    }
    
    override fun onPlayerError(error: PlaybackException) {
        // No-op
    }
    
    override fun onPlayerErrorChanged(@Nullable error: PlaybackException?) {
        // No-op
    }
    
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun onPositionDiscontinuity(reason: Int) {
        // No-op
    }
    
    override fun onRepeatModeChanged(repeatMode: Int) {
        // No-op
    }
    
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        // No-op
    }
    
    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        // No-op
    }
    
    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        // No-op
    }
    
    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        // No-op
    }
    
    /**
     * Rebuilds all track-derived view-model state from the new Tracks snapshot, in order: audio
     * and video selection, the Ready audio list, the embedded-subtitle list, and finally subtitle
     * selection. Subtitle state is reset before any of it is rebuilt.
     */
    override fun onTracksChanged(tracks: Tracks) {
        // Skip all track processing while audio tracks are disabled
        if (viewModel.getPlayer()?.trackSelectionParameters?.disabledTrackTypes?.contains(C.TRACK_TYPE_AUDIO) == true) return
        // 重置字幕状态
        viewModel.resetSubtitleState()
        
        with(viewModel) {
            // Update audio track state
            updateAudioTracks(tracks)

            // Update video track state
            updateVideoTracks(tracks)

            // Emit audio track state update for UI
            val currentState = _audioTrackState.value
            // Only an existing Ready state is refreshed; any other audio state is left as it is,
            // so this handler never turns a non-Ready state into Ready.
            if (currentState is AudioTrackState.Ready) {
                // Recalculate selected state for all tracks
                val updatedTracks = collectAudioTracks(tracks)
                Timber.d(
                    "[AudioTrack] Tracks changed: selected=%s, count=%d",
                    updatedTracks.filter { it.isSelected }.map { it.id },
                    updatedTracks.size
                )
                // The new list carries isSelected flags that match the selection in this Tracks
                // snapshot.
                _audioTrackState.value = AudioTrackState.Ready(updatedTracks)
            }

            // ===== Audio decoder diagnostics =====
            val audioGroups = tracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO }
            Timber.i("\u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u6781?[AudioDiag] Audio tracks detected: ${audioGroups.size}")
            // An empty list of audio groups only produces warnings; nothing later in the handler
            // depends on it.
            if (audioGroups.isEmpty()) {
                Timber.w("⚠️ [AudioDiag] NO AUDIO TRACKS FOUND - Possible causes:")
                Timber.w("   1. File has no audio stream")
                Timber.w("   2. Audio codec not supported (AC3/DTS/EAC3)")
                Timber.w("   3. FFmpeg extension renderer disabled")
            } else {
                // Tracks are logged as groupIndex.trackIndex. Here groupIndex counts only audio
                // groups, not positions in tracks.groups.
                audioGroups.forEachIndexed { groupIndex, group ->
                    for (trackIndex in 0 until group.length) {
                        val format = group.getTrackFormat(trackIndex)
                        val isSelected = group.isTrackSelected(trackIndex)
                        Timber.i(
                            "\u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u6781?[AudioDiag] Track $groupIndex.$trackIndex: " +
                            "codec=${format.sampleMimeType}, " +
                            "lang=${format.language ?: "und"}, " +
                            "channels=${format.channelCount}, " +
                            "sampleRate=${format.sampleRate}Hz, " +
                            "selected=$isSelected"
                        )
                    }
                }
            }

            // Embedded subtitle tracks discovery (debug)
            val textGroups = tracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_TEXT }
            Timber.d("[SubtitleTrack] onTracksChanged: textGroups=${textGroups.size}, pendingId=$pendingId")
            
            // 提取内嵌字幕轨信息（排除外挂字幕轨）
            val embeddedList = mutableListOf<EmbeddedTrackInfo>()
            
            // 构建外挂字幕名称集合（用于 label 兜底匹配）
            val externalSubtitleNames = _subtitleList.value.map { 
                // The name itself is the default, so only the last extension is stripped:
                // "movie.en.srt" becomes "movie.en", and a name without a dot stays unchanged.
                it.name.substringBeforeLast(".", it.name) 
            }.toSet()
            
            // groupIndex counts only text groups because textGroups is a filtered list. A stored
            // groupIndex is therefore an index into the text groups, not into tracks.groups.
            textGroups.forEachIndexed { groupIndex, group ->
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    val trackId = format.id
                    
                    // 优先根据 trackId 识别注入字幕轨（id 以 "EXT:" 开头）
                    if (trackId?.startsWith("EXT:") == true) {
                        Timber.d("[SubtitleTrack] Skipping injected external track $groupIndex.$trackIndex: id=$trackId")
                        continue
                    }
                    
                    // Label 兜底：若 label 与外挂字幕名称一致，也视为注入字幕
                    val label = format.label
                    // A label equal to an external file's base name excludes the track even
                    // without the EXT: id prefix; any track whose label matches one of these names
                    // is left out of the list.
                    val isLikelyInjected = label != null && externalSubtitleNames.contains(label)
                    
                    if (isLikelyInjected) {
                        Timber.d("[SubtitleTrack] Skipping injected external track $groupIndex.$trackIndex by label match: label=$label")
                        continue
                    }
                    
                    val isSelected = group.isTrackSelected(trackIndex)
                    
                    Timber.d(
                        "[SubtitleTrack] Embedded track $groupIndex.$trackIndex: " +
                        "lang=${format.language}, label=$label, selected=$isSelected"
                    )
                    
                    // Only tracks that pass both checks are kept, and their language and label may
                    // be null.
                    embeddedList.add(EmbeddedTrackInfo(
                        groupIndex = groupIndex,
                        trackIndex = trackIndex,
                        language = format.language,
                        label = format.label,
                        isSelected = isSelected
                    ))
                }
            }
            
            // The list is published even when empty, so embedded tracks from a previous item do
            // not linger.
            _embeddedTracks.value = embeddedList
            Timber.i("[SubtitleTrack] Embedded tracks found: ${embeddedList.size} subtitle groups")
            
            // 优先处理 pendingId
            pendingId?.let { id ->
                viewModelScope.launch(Dispatchers.Main) {
                    // A pending id takes precedence. It is applied on Main against this same
                    // Tracks snapshot, and auto-selection is skipped entirely for this call.
                    applyPendingSubtitleIfAny(tracks, id)
                }
            } ?: run {
                // Preserve user preference
                if (isUserPreferenceLocked) {
                    Timber.d("[SubtitleTrack] userPreferenceLocked=true, skip auto-select")
                    // return@with exits the whole handler, so a locked user choice is never
                    // overridden by auto-selection.
                    return@with
                }
                
                // Only auto-select in native or disabled render mode
                val currentMode = subtitleEngine.value
                // Auto-selection happens only under a native or disabled engine, and only when at
                // least one embedded track exists and the subtitle UI state is still Idle.
                if (currentMode is SubtitleEngine.NativeEngine || currentMode is SubtitleEngine.DisabledEngine) {
                    // 存在内嵌字幕且字幕状态为 Idle 时自动选择
                    if (embeddedList.isNotEmpty() && _subtitleUiState.value is SubtitleUiState.Idle) {
                        autoSelectSubtitle(tracks)
                    }
                } else {
                    Timber.d("[SubtitleTrack] Current renderMode=$currentMode, skip auto-select")
                }
            }
        }
    }
    
    /**
     * Rendering lives in the CueGroup overload, so this list variant stays empty to avoid handling
     * the same cues twice.
     */
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun onCues(cues: MutableList<Cue>) {
        // Deprecated, no-op
    }
    
    /**
     * Cues from the player's own text output reach the SubtitleView only outside ManualEngine. If
     * the view reference or its target is null, the cues are dropped.
     */
    override fun onCues(cueGroup: CueGroup) {
        // 只在 NativeEngine 或 DisabledEngine 时渲染 Cue
        val currentMode = viewModel.subtitleEngine.value
        if (currentMode is SubtitleEngine.ManualEngine) {
            // 手动模式：阻止系统字幕渲染
            return
        }
        // 自动模式：将 Cue 渲染到 SubtitleView
        viewModel.subtitleView?.get()?.setCues(cueGroup.cues)
    }
    
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // No-op
    }
    
}
