/*
 * Ends a Compose disposable effect by releasing whatever session the shared ref holds, clearing
 * the activity's session field when the context is that activity, and logging.
 */
package com.garretec.mobile.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.session.MediaSession
import kotlin.jvm.internal.Ref

class MediaSessionDisposer(
    private val localMediaSession: Ref.ObjectRef<MediaSession?>,
    private val context: Context
) : DisposableEffectResult {
    override fun dispose() {
        // The safe call skips the release step when the ref never received a session.
        localMediaSession.element?.release()
        if (context is MobileVideoPlayerActivity) {
            (context as MobileVideoPlayerActivity).mediaSession = null
        }
        Timber.i("MediaSession safely released on dispose.")
    }
}
