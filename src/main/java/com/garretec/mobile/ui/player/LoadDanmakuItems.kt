/*
 * Reads danmaku items from a local file through the view model's data source, collecting on the IO
 * dispatcher.
 */
package com.garretec.mobile.ui.player

import android.net.Uri
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal object LoadDanmakuItems {
    suspend operator fun invoke(
        viewModel: PlayerViewModel,
        uri: Uri,
        format: DanmakuFormat,
    ): List<DanmakuItem> {
        var result: List<DanmakuItem> = emptyList()
        val ds = viewModel.localFileDataSource()
        // Each emission replaces the last, so the final list wins; with no data source, no flow or
        // no emission, an empty list is returned.
        ds?.localFile(uri, format)
            ?.flowOn(Dispatchers.IO)
            ?.collect { items -> result = items }
        return result
    }
}
