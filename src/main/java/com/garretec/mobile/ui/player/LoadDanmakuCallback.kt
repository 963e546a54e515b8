/*
 * Function object that passes a danmaku file URI and its format unchanged to
 * PlayerViewModel.loadDanmakuFile.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat

internal class LoadDanmakuCallback(
    private val viewModel: PlayerViewModel
) : (Uri, DanmakuFormat) -> Unit {

    override fun invoke(uri: Uri, format: DanmakuFormat) {
        viewModel.loadDanmakuFile(uri, format)
    }
}
