/*
 * Renderer factory that puts one DolbyVisionVideoRenderer, sharing the given
 * DolbyVisionPlaybackMonitor, in place of the default video renderers. All other renderer types
 * come from DefaultRenderersFactory unchanged.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import java.util.ArrayList

class DolbyVisionRenderersFactory(context: Context, private val diagnostics: DolbyVisionPlaybackMonitor) : DefaultRenderersFactory(context) {
    override fun buildVideoRenderers(context: Context, extensionRendererMode: Int, mediaCodecSelector: MediaCodecSelector, enableDecoderFallback: Boolean, handler: Handler, eventListener: VideoRendererEventListener, allowedVideoJoiningTimeMs: Long, list: ArrayList<Renderer>) {
        // Super is not called, so this is the only video renderer in the list. The selector,
        // fallback flag, handler and listener are passed straight through.
        list.add(DolbyVisionVideoRenderer(context, mediaCodecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback, handler, eventListener, diagnostics))
    }
}
