/*
 * Handles the outcome of injecting a downloaded subtitle. On success, the subtitle state becomes
 * active with the file name shown and the chosen candidate selected. On failure, it becomes an
 * error that still keeps the candidate list.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.subtitle.SubtitleCandidate
import app.resources.StringResources
import timber.log.Timber
import java.io.File

/**
 * 字幕注入后的处理回调。
 */
class SubtitleInjectCallback(
    private val viewModel: PlayerViewModel,
    private val subtitleFile: File,
    private val subtitles: List<SubtitleCandidate>,
    private val subtitleSource: SubtitleCandidate,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // Selection is tracked by the candidateId of the injected source, not by the file
            // name.
            viewModel.subtitleState.value = SubtitleState.Active(
                displayName = subtitleFile.name,
                subtitles = subtitles,
                selectedId = subtitleSource.candidateId,
            )
            Timber.i("[SubtitleDownload] Subtitle injected successfully (ManualEngine)!")
        } else {
            viewModel.subtitleState.value = SubtitleState.Error(
                message = viewModel.context.getString(StringResources.player_error_subtitle_inject),
                subtitles = subtitles,
            )
        }
    }
}
