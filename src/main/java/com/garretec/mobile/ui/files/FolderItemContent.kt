/*
 * Draws one list entry as a MediaCard, working out from selection mode and pending imports whether
 * it shows a selector, looks selected, and which click handlers it gets.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import coil3.ImageLoader

/**
 * 列表中的单个文件项：计算文件夹选择状态并渲染卡片。
 */
@Composable
public fun LazyItemScope.FolderItemContent(
  items: List<FileEntry>,
  index: Int,
  imageLoader: ImageLoader,
  uiState: State<Any?>,
  viewModel: FilesViewModel,
  pendingFolderImports: SnapshotStateMap<String, *>,
  sourceId: String,
  onNavigateToDetail: (String, String) -> Unit,
  onNavigateToPlayer: (String) -> Unit,
  isFolderSelectionMode: MutableState<Boolean>,
  pendingCloudFolderScope: MutableState<FileEntry?>,
): Unit {
  val item: FileEntry = items.get(index)
  // A selector shows only in selection mode and only for folders whose folderSelection is NONE, so
  // an already SELECTED folder gets no selector.
  val showSelection: Boolean = isFolderSelectionMode.value &&
      item.isFolder &&
      item.folderSelection == FolderSelectionState.NONE
  // Because && binds tighter than ||, a folder counts as selected if its ID is a pending import or
  // its state is SELECTED.
  val isSelected: Boolean = item.isFolder &&
      pendingFolderImports.containsKey(item.id) ||
      item.isFolder &&
      item.folderSelection == FolderSelectionState.SELECTED
  val isFolder: Boolean = isFolderSelectionMode.value && item.isFolder
  // Remembered per item, sourceId and uiState, and null when no selector is shown.
  val onFolderSelect: ((FileEntry) -> Unit)? = if (showSelection) remember(item, sourceId, uiState) { PickerSelectionHandler(pendingFolderImports, item, sourceId, uiState) } else null
  // The click handler is rebuilt whenever the item, source, view model, uiState or either
  // navigation callback changes.
  val canNavigateToGrandchildren: () -> Unit = remember(item, sourceId, onNavigateToDetail, viewModel, uiState, onNavigateToPlayer) { FileItemClickHandler(item, sourceId, viewModel, onNavigateToDetail, onNavigateToPlayer, uiState) }
  MediaCard(item, imageLoader, isFolder, isSelected, onFolderSelect, canNavigateToGrandchildren)
}
