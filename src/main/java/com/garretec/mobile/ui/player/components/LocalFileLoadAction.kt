/*
 * Binds one local danmaku file to a load callback; when invoked it passes the file's uri and
 * format as two separate arguments.
 */
package com.garretec.mobile.ui.player.components

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile

class LocalFileLoadAction(
    private val onLoadLocalFile: (Uri, DanmakuFormat) -> Unit,
    private val file: DanmakuLocalFile
) : () -> Unit {
    override fun invoke() {
        onLoadLocalFile(file.uri, file.format)
    }
}
