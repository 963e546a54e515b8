/*
 * A (Boolean) -> Unit callback, usable as a checkbox change handler. It writes the checked state
 * for one scope's id into a shared SnapshotStateMap and logs it with the source id. Unchecking
 * stores false rather than removing the key.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import androidx.compose.runtime.snapshots.SnapshotStateMap
import timber.log.Timber

internal class ScopeSelectionHandler(
    private val selected: SnapshotStateMap<String, Boolean>,
    private val scope: ResourceLibraryScopeEntity,
    private val sourceId: String,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        selected[scope.id] = checked
        Timber.d(
            "[Scope] management selection sourceId=%s scopeId=%s checked=%s",
            sourceId,
            scope.id,
            checked,
        )
    }
}
