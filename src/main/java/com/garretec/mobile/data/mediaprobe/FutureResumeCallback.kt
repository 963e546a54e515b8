package com.garretec.mobile.data.mediaprobe

import androidx.media3.exoplayer.source.TrackGroupArray
import com.google.common.util.concurrent.FutureCallback
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback qui reprend la coroutine en suspension. `onFailure` convertit une
 * [CancellationException] en [IOException] ; toute autre erreur est propagée telle quelle.
 */
internal class FutureResumeCallback(
    private val cont: CancellableContinuation<TrackGroupArray>,
) : FutureCallback<TrackGroupArray> {

    override fun onSuccess(result: TrackGroupArray) {
        cont.resumeWith(Result.success(result))
    }

    override fun onFailure(t: Throwable) {
        // A cancelled continuation must not be resumed again; the future's own cancellation lands
        // here.
        if (cont.isCancelled) return
        cont.resumeWith(
            Result.failure(
                if (t is CancellationException) {
                    // Wrapping stops a future cancelled on its own from reading as coroutine
                    // cancellation to the caller.
                    IOException("retriever_cancelled", t)
                } else {
                    t
                },
            ),
        )
    }
}
