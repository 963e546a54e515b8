/*
 * Picks a text track whose language looks Chinese and selects it on the current player. It sets
 * the native subtitle engine to that track. Each text track's lowercased language is ranked by the
 * first keyword it starts with. The best-ranked track wins, and ties go to the earliest track
 * found. The isAutoSelectingSubtitle flag blocks re-entry and is cleared in finally, on every
 * exit.
 */
package com.garretec.mobile.ui.player

import androidx.media3.common.C
import androidx.media3.common.Tracks

private fun PlayerViewModel.autoSelectPreferredChineseSubtitle(tracks: Tracks) {
    // A call made while a selection is already running, for example from a track change that the
    // selection itself triggers, returns here and leaves the flag as it is.
    if (isAutoSelectingSubtitle) return
    isAutoSelectingSubtitle = true

    try {
        val player = currentPlayer() ?: return
        val textGroups = tracks.groups.filter {
            it.type == C.TRACK_TYPE_TEXT
        }

        if (textGroups.isEmpty()) return

        // Earlier entries are preferred.
        val preferredKeywords = listOf(
            "zh-hans", "zh-cn", "chi", "zho", "zh"
        )

        var bestGroupIndex = -1
        var bestTrackIndex = -1
        var bestPriority = Int.MAX_VALUE

        // Group indices count only the filtered text groups, not all track groups. Example:
        // languages "zh" then "zh-cn" give priorities 4 and 1, so "zh-cn" wins.
        textGroups.forEachIndexed { groupIndex, group ->
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                val lang = format.language?.lowercase() ?: continue
                val priority = preferredKeywords.indexOfFirst { lang.startsWith(it) }
                // The strict comparison keeps the first track for an equal priority.
                if (priority >= 0 && priority < bestPriority) {
                    bestPriority = priority
                    bestGroupIndex = groupIndex
                    bestTrackIndex = i
                }
            }
        }

        if (bestGroupIndex >= 0) {
            val label = textGroups[bestGroupIndex]
                .getTrackFormat(bestTrackIndex)
                .language
            AppLogger.instance.i(
                "[SubtitleControl] Auto-select Chinese subtitle: groupIndex=$bestGroupIndex, trackIndex=$bestTrackIndex, lang=$label"
            )
            player.selectTextTrack(bestGroupIndex, bestTrackIndex)
            // The key encodes the chosen filtered group and track, for example EMBEDDED_0_1.
            subtitleEngine.value = SubtitleEngine.NativeEngine(
                key = "EMBEDDED_${bestGroupIndex}_$bestTrackIndex",
                busy = true
            )
        } else {
            AppLogger.instance.d(
                "[SubtitleControl] No Chinese subtitle found, skipping auto-select"
            )
        }
    } catch (e: Exception) {
        AppLogger.instance.e(e, "[SubtitleControl] Failed to auto-select Chinese subtitle")
    } finally {
        isAutoSelectingSubtitle = false
    }
}
