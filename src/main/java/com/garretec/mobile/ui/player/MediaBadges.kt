/*
 * Bridges Media3 playback to media badge tech info and logging. rememberMediaTechInfo seeds a
 * Compose state from the player's current tracks through mediaTechInfoFromTracks. A
 * TechInfoPlayerListener, attached while the player stays in composition, then rewrites that state
 * on each track change. mediaTechInfoFromTracks puts video formats first and hands them to
 * MediaTechMapper tagged as playback. MediaBadgeRow draws nothing; it only logs the badge
 * resolution once for each distinct badge id list.
 */
package com.garretec.mobile.ui.player

import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import com.garretec.mobile.data.mediaprobe.MediaTechMapper
import com.garretec.mobile.domain.mediabadge.MediaBadge
import com.garretec.mobile.domain.mediabadge.MediaBadgeInput
import com.garretec.mobile.domain.mediabadge.MediaBadgeResolver
import com.garretec.mobile.domain.mediabadge.MediaBadgeSurface
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import timber.log.Timber

@Composable
fun MediaBadgeRow(
    badges: List<MediaBadge>,
    input: MediaBadgeInput,
) {
    // The joined ids form the effect key, so the log reruns only when the ids or their order
    // change, e.g. "a,b" versus "b,a".
    val key = badges.joinToString(",") { it.id }

    LaunchedEffect(key) {
        Timber.i(
            "[MediaBadge] player %s",
            MediaBadgeResolver.logDescription(badges, input, MediaBadgeSurface.PlayerControls),
        )
        input.techInfo?.let { techInfo ->
            Timber.d("[MediaTechInfo] playback %s", techInfo.logDescription)
        }
    }
}

@OptIn(UnstableApi::class)
fun mediaTechInfoFromTracks(tracks: Tracks): MediaTechInfo? {
    // With no track groups there is nothing to describe, so null is returned before the mapper is
    // called.
    if (tracks.groups.isEmpty()) return null
    val videoFormats = mutableListOf<Format>()
    val otherFormats = mutableListOf<Format>()
    for (group in tracks.groups) {
        val formats = (0 until group.length).map { index -> group.getTrackFormat(index) }
        if (group.type == C.TRACK_TYPE_VIDEO) {
            // The selected video track, if any, goes to the front; otherwise all video tracks are kept.
            val selectedIndex = (0 until group.length).firstOrNull(group::isTrackSelected)
            if (selectedIndex != null) videoFormats.add(0, formats[selectedIndex]) else videoFormats.addAll(formats)
        } else {
            otherFormats.addAll(formats)
        }
    }
    // Because video formats come first, the selected video track, when there is one, is at index 0
    // of the list the mapper receives.
    return MediaTechMapper.mapFormats(
        formats = videoFormats + otherFormats,
        source = MediaTechInfo.Source.Playback,
    )
}

@OptIn(UnstableApi::class)
@Composable
fun rememberMediaTechInfo(player: Player?): MediaTechInfo? {
    val info = remember(player) { mutableStateOf(player?.currentTracks?.let { mediaTechInfoFromTracks(it) }) }
    DisposableEffect(player) {
        val current = player
        // Without a player nothing is registered, so the dispose step does nothing.
        if (current == null) return@DisposableEffect onDispose {}
        val listener = TechInfoPlayerListener(info)
        current.addListener(listener)
        // The same listener instance is removed on dispose, so a replaced player stops writing
        // into this state.
        onDispose { current.removeListener(listener) }
    }
    return info.value
}
