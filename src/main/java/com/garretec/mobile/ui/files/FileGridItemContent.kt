package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** 网格中单个文件项的内容，点击回调按文件与 ViewModel 缓存。 */
fun FileGridItemContent(
    items: List<FileEntry>,
    viewModel: FilesViewModel
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val file = items[index]
    val onClick = remember(file, viewModel) { ItemClickAction(file, viewModel) }
    EpisodeCard(file, onClick, null)
}
