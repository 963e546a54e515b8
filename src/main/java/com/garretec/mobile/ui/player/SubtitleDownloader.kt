/*
 * Fetches a remote subtitle into the app cache directory through the engine downloader and hands
 * the file to the view model. It then loads the file on the main thread with a language guessed
 * from the name. Cancellation propagates to the caller, and any other failure is logged by
 * exception type and shown as a short toast.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.engine.SubtitleDownloader as EngineSubtitleDownloader
import com.garretec.mobile.ui.player.subtitle.detectLanguage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Downloads a subtitle file then attaches it in the player.
 */
class SubtitleDownloader(
    private val viewModel: PlayerViewModel,
    private val subtitleUri: Uri,
    private val name: String,
) {
    suspend fun run() {
        try {
            val subFile =
                    EngineSubtitleDownloader.downloadSubtitle(
                            viewModel.dataSourceFactory(),
                            subtitleUri,
                            name,
                            viewModel.appContext().cacheDir,
                    )
            viewModel.applySubtitleFile(subFile)
            // The language comes from the text after the last dot in the name, and a name without
            // a dot passes whole.
            val detectedLang = detectLanguage(
                    name.substringAfterLast("."),
            )
            withContext(Dispatchers.Main) {
                viewModel.loadSubtitle(subFile, detectedLang, name)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(
                    "[SubtitleInject] engine=MPV remote download failed type=%s",
                    e::class.java.simpleName,
            )
            withContext(Dispatchers.Main) {
                android.widget.Toast.makeText(
                        viewModel.appContext(),
                        app.resources.StringResources.mpv_subtitle_load_failed,
                        android.widget.Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
