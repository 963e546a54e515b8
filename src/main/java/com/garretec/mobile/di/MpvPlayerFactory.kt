/*
 * Serves as a function from MpvHooks to an MpvBackend: each call wraps the stream resolver in a
 * new UrlInputResolver and creates the mpv instance before returning the backend.
 */
package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.ui.player.engine.MpvBackend
import com.garretec.mobile.ui.player.engine.MpvHooks
import com.garretec.mobile.ui.player.engine.UrlInputResolver

class MpvPlayerFactory(
    private val context: Context,
    private val streamUrlResolver: StreamUrlResolver,
) : (MpvHooks) -> MpvBackend {
    override fun invoke(hooks: MpvHooks): MpvBackend {
        val resolver = UrlInputResolver(context, streamUrlResolver)
        return MpvBackend(context, resolver, hooks).also { it.getOrCreateMpv() }
    }
}
