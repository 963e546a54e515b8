/*
 * Callable that asks the files view model to refresh the one scope it was built with, by that
 * scope's ID.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

/** 对所选范围启动刷新操作。 */
class ScopeRefreshAction(
    val viewModel: FilesViewModel,
    val scope: ResourceLibraryScopeEntity
) : Function0<Unit> {
    override fun invoke() {
        val id = scope.id
        viewModel.refreshScope(id)
    }
}
