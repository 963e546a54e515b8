/*
 * Applies a pending subtitle id to the current player's text tracks in up to three passes. The
 * first matches the id exactly against track id or label. The second matches the language by
 * prefix, ignoring case. The last selects the first track of the first text group. Whichever pass
 * succeeds selects the track, sets the native engine under the pending id and clears the pending
 * id. With no text groups nothing is selected and the id stays pending, but an exception clears
 * it.
 */
package com.garretec.mobile.ui.player

import androidx.media3.common.C
import androidx.media3.common.Tracks

private fun PlayerViewModel.applyPendingSubtitle(
    tracks: Tracks,
    pendingId: String
) {
    try {
        val player = currentPlayer() ?: return

        val textGroups = tracks.groups.filter {
            it.type == C.TRACK_TYPE_TEXT
        }

        var applied = false

        // The return only skips later groups, and break ends the current group's scan, so only the
        // first match is applied.
        textGroups.forEachIndexed { groupIndex, group ->
            if (applied) return@forEachIndexed

            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                if (format.id == pendingId || format.label == pendingId) {
                    player.selectTextTrack(groupIndex, i)
                    subtitleEngine.value = SubtitleEngine.NativeEngine(pendingId)
                    clearPendingSubtitleId()
                    AppLogger.instance.i(
                        "[SubtitleTrack] pendingSubtitleId consumed (exact match): $pendingId"
                    )
                    applied = true
                    break
                }
            }
        }

        if (!applied && textGroups.isNotEmpty()) {
            // Match by the language part of the id, taken after "EXT:" and before the next ':'.
            val lang = pendingId
                .substringAfter("EXT:", pendingId)
                .substringBefore(":")

            textGroups.forEachIndexed { groupIndex, group ->
                if (applied) return@forEachIndexed

                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    // A prefix match means "en" also matches "en-US".
                    if (format.language?.startsWith(lang, ignoreCase = true) == true) {
                        player.selectTextTrack(groupIndex, i)
                        subtitleEngine.value = SubtitleEngine.NativeEngine(pendingId)
                        clearPendingSubtitleId()
                        AppLogger.instance.i(
                            "[SubtitleTrack] pendingSubtitleId consumed (fuzzy match lang=$lang): $pendingId"
                        )
                        applied = true
                        break
                    }
                }
            }
        }

        if (!applied && textGroups.isNotEmpty()) {
            // Reached only when neither pass matched. Its track indices are 0 and 0.
            player.selectTextTrack(0, 0)
            subtitleEngine.value = SubtitleEngine.NativeEngine(pendingId)
            clearPendingSubtitleId()
            AppLogger.instance.i(
                "[SubtitleTrack] pendingSubtitleId consumed (fallback first track): $pendingId"
            )
        }
    } catch (e: Exception) {
        AppLogger.instance.e(e, "[SubtitleTrack] Failed to apply pending subtitle selection")
        // The id is cleared so a failing id is not retried on later track changes.
        clearPendingSubtitleId()
    }
}
