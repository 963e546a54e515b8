/*
 * Callable that asks the view model to clear one library scope by its ID, then sets the shared
 * dialog state to null so the dialog closes.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

/** 对所选范围启动视图模型操作，并关闭对话框。 */
class ClearScopeAction(
    val viewModel: FileBrowserViewModel,
    val scope: ResourceLibraryScopeEntity,
    val state: MutableState<ResourceLibraryScopeEntity?>
) : Function0<Unit> {
    override fun invoke() {
        val id = scope.id
        viewModel.clearScope(id)
        state.value = null
    }
}
