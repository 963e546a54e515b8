package com.garretec.mobile.di

import android.os.Handler
import android.os.Looper
import androidx.media3.datasource.DataSource
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import com.garretec.mobile.ui.player.engine.ExoRouteProbe
import com.garretec.mobile.ui.player.engine.LocalStreamProxy
import com.garretec.playback.media3.exoplayer.ExoEngine
import com.garretec.playback.media3.exoplayer.ExoPlayerOptions
import app.playback.datasource.CompositeDataSourceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.suppliers.IndexedProvider28
import app.suppliers.IndexedProvider36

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

        // A stream resolver is only available when the player factory is the composite one;
        // otherwise it stays null.
        val composite = scope.get<DataSource.Factory>(named("playerDataSourceFactory"))
            as? CompositeDataSourceFactory
        // A new proxy is made per engine. It is used only when a stream resolver exists.
        val proxy = LocalStreamProxy()
        val streamResolver = composite?.let { StreamUrlResolver(proxy, it) }

        val mainLooper = Looper.getMainLooper()
        // This Handler is bound to the main looper, so anything posted through it runs on the UI
        // thread.
        val mainHandler = Handler(mainLooper)
        val mpvEngineFactory = MpvPlayerFactory(context, streamResolver)
        val engineSelector = DeferredEngineAction(0, context)
        val routeProbe = ExoRouteProbe(
            exoEngine,
            MediaEngineProbe(0, composite),
            IndexedProvider28(1),
        )
        return EngineSwitchBackend(
            exoEngine = exoEngine,
            mpvEngineFactory = mpvEngineFactory,
            engineSelector = engineSelector,
            routeProbe = routeProbe,
            exoRouteResolver = IndexedProvider36(1),
            noticeHandler = EngineNoticeHandler(mainHandler, context),
        )
    }
}
