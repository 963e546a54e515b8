/*
 * Logs the danmaku display area once, using the settings value read at the moment the effect runs.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.State
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import timber.log.Timber

suspend fun LogDanmakuAreaEffect(settings: State<DanmakuSettings>) {
    Timber.i("[DanmakuSettings] opened area=%s", settings.value.displayArea)
}
