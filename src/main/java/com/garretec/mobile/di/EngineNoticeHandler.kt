/*
 * Maps an engine fallback reason to its message resource and posts a ToastRunnable for that
 * message to the given Handler, which runs it on that handler's thread.
 */
package com.garretec.mobile.di

import android.content.Context
import android.os.Handler
import com.garretec.mobile.ui.player.engine.EngineFallbackReason
import com.garretec.mobile.R

class EngineNoticeHandler(val handler: Handler, val context: Context) : (EngineFallbackReason) -> Unit {
    override fun invoke(notice: EngineFallbackReason) {
        // The when is used as an expression over an enum, so it must be exhaustive: a new reason
        // will not compile until it is given a message.
        val resId = when (notice) {
            EngineFallbackReason.MPV_UNAVAILABLE -> R.string.mpv_engine_unavailable
            EngineFallbackReason.MPV_FAILED_FALLBACK -> R.string.mpv_engine_fallback
            EngineFallbackReason.DECODE_STRUGGLING -> R.string.mpv_engine_struggling
        }
        handler.post(ToastRunnable(context, resId))
    }
}
