/*
 * Builds the row of a play button: an icon, a label chosen from the state and, for a movie that
 * can resume, a dimmed percentage. The label and the percentage both depend on hasResumeProgress.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow

/** 播放按钮内容：图标、播放文字，以及电影的观看进度百分比 */
class PlayButtonContent(val state: DetailUiState) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Icon(Icons.Filled.PlayArrow, null, Modifier.size(24.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (state.isSeriesMode && state.primaryPlayIsResume && state.primaryPlayEpisode != null) {
                val ep = state.primaryPlayEpisode!!
                stringResource(
                    R.string.detail_continue_play_episode,
                    String.format("S%02dE%02d", ep.seasonNumber, ep.episodeNumber),
                )
            } else if (hasResumeProgress(state)) {
                stringResource(R.string.detail_continue_play)
            } else {
                stringResource(R.string.lbl_play)
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The percentage appears only outside series mode and with a positive runtime, which also
        // keeps the division from using zero.
        if (!state.isSeriesMode && hasResumeProgress(state) && state.runtime != null && state.runtime!!.toInt() > 0) {
            // A resume that comes only from version progress can leave playProgress null, and it
            // then shows 0%.
            val progress = state.playProgress ?: 0
            // With 1800 seconds watched of a 120-minute runtime, 1800 / 7200 * 100 gives 25%.
            // coerceIn caps positions past the end at 100.
            val runtimeMinutes = state.runtime!!.toInt()
            // 进度以秒计，时长以分钟计
            val pct = ((progress / (runtimeMinutes * 60f)) * 100).toInt().coerceIn(0, 100)
            Spacer(Modifier.width(8.dp))
            Text(
                text = "$pct%",
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = LocalContentColor.current.copy(alpha = 0.7F),
            )
        }
    }
}

/**
 * A movie has something to resume: the selected version's unfinished progress, or else a saved
 * position (playProgress, in seconds).
 */
internal fun hasResumeProgress(state: DetailUiState): Boolean =
    state.versions.firstOrNull { it.versionKey == state.selectedVersionKey }?.progress?.isResumable == true ||
        (state.playProgress ?: 0) > 0
