package com.garretec.mobile.di

import android.os.Handler
import android.os.Looper
import androidx.media3.datasource.DataSource
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import com.garretec.mobile.ui.player.engine.ExoRouteProbe
import com.garretec.mobile.ui.player.engine.MpvBackend
import com.garretec.mobile.ui.player.engine.MpvHooks
import com.garretec.mobile.ui.player.engine.UrlInputResolver
import app.mpv.MpvNativeSupport
import com.garretec.playback.media3.exoplayer.ExoEngine
import com.garretec.playback.media3.exoplayer.ExoPlayerOptions
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal class PlayerEngineFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // ExoEngine built on the player's DataSource.Factory.
        val dataSourceFactory = scope.get<DataSource.Factory>(named("playerDataSourceFactory"))
        // Values are in milliseconds. The buffer ranges from 15 s to 60 s, and playback starts
        // with 10 s buffered, or 15 s after a rebuffer.
        val exoOptions = ExoPlayerOptions(
            baseDataSourceFactory = dataSourceFactory,
            minBufferMs = 15_000,
            maxBufferMs = 60_000,
            bufferForPlaybackMs = 10_000,
            bufferForPlaybackAfterRebufferMs = 15_000,
        )
        val exoEngine = ExoEngine(scope.androidContext(), exoOptions)
        val context = scope.androidContext()

        // mpv is made on first use from the URL input resolver; the local stream proxy has no
        // proxy-URL member, so mpv opens the stream URL itself.
        val mainLooper = Looper.getMainLooper()
        // This Handler is bound to the main looper, so anything posted through it runs on the UI
        // thread.
        val mainHandler = Handler(mainLooper)
        val mpvEngineFactory = { hooks: MpvHooks ->
            MpvBackend(context, UrlInputResolver(context), hooks).also { it.getOrCreateMpv() }
        }
        // The Dolby Vision compatibility read (MediaEngineProbe) is not in the build: no reader.
        val routeProbe = ExoRouteProbe(
            exoEngine,
            { _, _ -> null },
            { MpvNativeSupport.isNativeSupported() },
        )
        return EngineSwitchBackend(
            exo = exoEngine,
            mpvFactory = mpvEngineFactory,
            probe = routeProbe,
            notify = EngineNoticeHandler(mainHandler, context),
        )
    }
}
