/*
 * Releases the given danmaku surface and logs that it was released on dispose.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuSurface
import timber.log.Timber

fun DanmakuSurfaceDisposer(surfaceView:DanmakuSurface) {

    surfaceView.release()
    Timber.i("[PlayerScreen] DanmakuSurfaceView released on AndroidView dispose")
}
