package com.garretec.mobile.data.mediaprobe

import androidx.media3.exoplayer.source.TrackGroupArray
import com.google.common.util.concurrent.ListenableFuture

/** Gestionnaire d'annulation : annule le future en vol. */
internal class FutureCanceller(
    private val future: ListenableFuture<TrackGroupArray>,
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored; the future is cancelled whatever triggered this.
     */
    override fun invoke(cause: Throwable?) {
        // `mayInterruptIfRunning = true` interrompt aussi la tâche en cours.
        future.cancel(true)
    }
}
