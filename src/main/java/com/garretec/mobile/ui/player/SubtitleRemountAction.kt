package com.garretec.mobile.ui.player

import timber.log.Timber

/**
 * Injects the subtitle again after a remount and logs the engine and the result.
 */
class SubtitleRemountAction(
    private val viewModel: PlayerViewModel,
    private val mode: SubtitleEngine.NativeHotUpdate,
    private val mime: String,
) {
    suspend operator fun invoke() {
        // The URI string is parsed again on each remount.
        val subtitleUri = android.net.Uri.parse(mode.subtitleUri)
        val result = viewModel.injectSubtitle(mime, mode.subtitleName, subtitleUri)
        // The result is logged whether or not injection succeeded. The engine name is read after
        // the injection call.
        Timber.i(
            "[SubtitleInject] event=REMOUNT engine=%s result=%s",
            viewModel.currentEngine().engineName(), result
        )
    }
}
