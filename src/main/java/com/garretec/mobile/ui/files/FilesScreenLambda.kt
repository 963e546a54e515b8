/*
 * Packs two unrelated callbacks into one (Any?) -> Unit chosen by kind, with first and second
 * carrying the captured values and every cast done only when invoke runs.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import com.garretec.tv.data.database.entity.MediaItemEntity
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.ui.settings.CustomAiViewModel

/** kind 0: 文件网格内容；其他: 切换 AI 提供方配置的启用状态 */
class FilesScreenLambda(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 needs p1 to be a LazyGridScope, first a MediaItemEntity list and second a
                // FilesViewModel, or a ClassCastException is thrown.
                val scope = p1 as LazyGridScope
                @Suppress("UNCHECKED_CAST")
                val mediaList = first as List<MediaItemEntity>
                val viewModel = second as FilesViewModel
                scope.items(mediaList, key = { it.id }) { item ->
                    FileGridItem(item = item, viewModel = viewModel)
                }
            }
            else -> {
                // Any other kind treats p1 as the new enabled flag, copies the config held in
                // second with it, and passes the copy to the view model held in first.
                val enabled = p1 as Boolean
                val updated = (second as CustomAIProviderConfig).copy(enabled = enabled)
                (first as CustomAiViewModel).updateProviderConfig(updated)
            }
        }
    }
}
