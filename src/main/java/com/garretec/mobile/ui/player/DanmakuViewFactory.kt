/*
 * Creates a danmaku surface per context and, when the view model holds an engine, binds it to that
 * engine's render state and the current settings value.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.player.danmaku.DanmakuEngine
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.danmaku.DanmakuSurface
import timber.log.Timber

/**
 * Creates the danmaku surface and binds it to the current engine, if there is one.
 */
class DanmakuViewFactory(
    private val viewModel: PlayerViewModel,
    private val settingsState: MutableState<DanmakuSettings>
) : (android.content.Context) -> DanmakuSurface {
    override fun invoke(ctx: android.content.Context): DanmakuSurface {
        val surface = DanmakuSurface(ctx)
        // Settings are read once here, so later changes are not applied by this call; with no
        // engine the surface comes back unbound.
        viewModel.danmakuEngine()?.let { engine: DanmakuEngine ->
            surface.bindRenderState(engine, engine.renderState, settingsState.value)
        }
        Timber.i("[PlayerScreen] DanmakuSurfaceView created")
        return surface
    }
}
