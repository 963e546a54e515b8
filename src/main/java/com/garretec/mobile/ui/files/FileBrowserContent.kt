package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.allmedia.textSecondary
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * 文件浏览 - 内容区域 Composable。
 *
 * 根据 UI 状态渲染加载中/空状态/作用域列表。
 *
 * @param uiState ViewModel UI 状态
 * @param sourceId 当前媒体源 ID
 * @param onBackToMain 空状态下按钮的点击回调
 * @param selectedFolders 传给列表项的文件夹集合
 * @param padding 来自 Scaffold 的内边距
 */
@Composable
internal fun FileBrowserContent(
    uiState: MutableState<FileBrowserUiState>,
    sourceId: String,
    onBackToMain: () -> Unit,
    selectedFolders: m0.z_2,
    padding: PaddingValues,
) {
    // Order matters: loading is checked first, so a scope list that is still empty while loading
    // shows the spinner rather than the empty prompt.
    when {
        uiState.value.isLoading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        uiState.value.scanScopes.isEmpty() -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "暂未选择刮削文件夹",
                    color = ColorsAccessor.textSecondary,
                )
                Spacer(Modifier.height(16.dp))
                // The button only calls onBackToMain; no folder is added here.
                Button(onClick = onBackToMain,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ColorsAccessor.currentPalette().primary,
                        contentColor = ColorsAccessor.currentPalette().onPrimary
                    )
                ) {
                    androidx.compose.material3.Text("添加刮削文件夹")
                }
            }
        }
        else -> {
            // Scaffold padding is applied first, then 16dp of inner spacing inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are keyed by scopePath, so paths must be unique in the list; LazyColumn
                // throws on duplicate keys. Keys let item state follow a scope when the list
                // reorders.
                items(uiState.value.scanScopes, key = { it.scopePath }) { scope ->
                    ScopeListItem(
                        scope = scope,
                        sourceId = sourceId,
                        selectedFolders = selectedFolders
                    )
                }
            }
        }
    }
}
