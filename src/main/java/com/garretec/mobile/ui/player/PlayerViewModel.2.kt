package com.garretec.mobile.ui.player

import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import com.garretec.tv.data.network.baidu.BaiduQuality
import com.garretec.tv.data.subtitle.SubtitleCandidate
import episode.AudioTrackInfo
import episode.VideoQualityInfo
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import app.resources.StringResources
import timber.log.Timber

class PlayerViewModel {

    fun audioTrackSelectJob(track: AudioTrackInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Track ids have the form "<groupId>_<trackIndex>"
        val groupId = track.id.substringBeforeLast('_', "")
        // Splitting on the last '_' lets group ids contain underscores themselves. For example,
        // "1:en_2" gives group "1:en" and index 2. A missing '_' yields "" or null, and the job
        // rejects it.
        val trackIndex = track.id.substringAfterLast('_', "").toIntOrNull()
        if (groupId.isEmpty() || trackIndex == null) {
            Timber.w("[AudioTrack] Invalid track id: %s", track.id)
            return@job
        }
        val group = player.currentTracks.groups.firstOrNull {
            it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.id == groupId
        }
        if (group == null) {
            Timber.w("[AudioTrack] Track group no longer available: %s", track.id)
            return@job
        }
        // The track list can change between building the menu and this click, so the index is
        // checked against the group as it is now.
        if (trackIndex !in 0 until group.length) {
            Timber.w("[AudioTrack] Track index out of range: %s", track.id)
            return@job
        }
        Timber.d("[AudioTrack] Request selection: id=%s, previouslySelected=%s", track.id, track.isSelected)
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().i(override).build()
        Timber.i("Selected audio track: " + track.label)
    }

    fun subtitleFileLoadJob(subtitleFile: File): suspend CoroutineScope.() -> Unit = {
        applySubtitleFile(subtitleFile)
    }

    fun subtitleInjectJob(
        subtitleFile: File,
        candidate: SubtitleCandidate,
        currentCandidates: List<SubtitleCandidate>
    ): suspend CoroutineScope.() -> Unit = {
        if (isAssSubtitle(subtitleFile.extension)) {
            // ASS files take a separate path, and the Loaded state is only set from its callback.
            injectAssAndPersist(subtitleFile, candidate.id, subtitleFile.name) {
                _subtitleState.value = SubtitleUiState.Loaded(subtitleFile.name, currentCandidates, candidate.displayName)
            }
        } else if (injectNative(subtitleFile, candidate.id)) {
            _subtitleState.value = SubtitleUiState.Loaded(subtitleFile.name, currentCandidates, candidate.displayName)
            Timber.i("[SubtitleDownload] Subtitle injected successfully (Native)!")
        } else {
            val message = requireContext().getString(StringResources.player_error_subtitle_inject)
            _subtitleState.value = SubtitleUiState.Error(message, currentCandidates)
        }
    }

    fun videoQualitySelectJob(quality: VideoQualityInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Quality ids have the form "<videoGroupIndex>:<trackIndex>"
        val parts = quality.id.split(":")
        if (parts.size != 2) return@job
        val groupIndex = parts[0].toIntOrNull() ?: return@job
        val trackIndex = parts[1].toIntOrNull() ?: return@job
        // groupIndex counts only video groups, so it is not an index into all of
        // currentTracks.groups.
        val videoGroups = player.currentTracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }
        val group = videoGroups.getOrNull(groupIndex) ?: return@job
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().i(override).build()
        // The label is only updated once an override has been applied. Any early return leaves the
        // shown quality unchanged.
        _currentVideoQuality.value = quality.label
        Timber.i("Selected video quality: " + quality.label + ", details=" + quality.details)
    }

    // Keeps refreshing the playback position every 500 ms while playing and not loading
    private fun playbackLoadingCollector(scope: CoroutineScope): FlowCollector<Boolean> = FlowCollector { isLoading ->
        if (isLoading || _playbackStateFlow.value !is PlaybackState2.Playing) return@FlowCollector
        // The state is re-checked every tick, so the loop ends on pause, seek or cancellation. A
        // later emission with isLoading false starts it again.
        while (scope.isActive && _playbackStateFlow.value is PlaybackState2.Playing && !_isSeeking.value) {
            updatePlaybackPosition()
            delay(500L)
        }
    }

    fun baiduResolveJob(
        session: BaiduSession,
        target: BaiduQuality,
        forceRefresh: Boolean
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.streamResolver.resolve(session.uriFor(target), session.mediaSource, forceRefresh)
    }

    fun baiduForcedRefreshJob(
        session: BaiduSession,
        resolvedQuality: Ref.ObjectRef<BaiduQuality>
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.streamResolver.resolve(session.uriFor(resolvedQuality.element), session.mediaSource, true)
    }
}
