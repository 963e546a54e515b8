/*
 * Acts as a one-argument function whose work depends on kind. Kind 0 treats the argument as a
 * LazyListScope and adds one list item per membership order in the shared UI state. Any other kind
 * hands the string payload and the SQLite connection to MediaDao_Impl.runQuery and returns its
 * result.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.tv.data.database.dao.MediaDao_Impl

public class MembershipListLambda(
    val kind: Int,
    val payload: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                @Suppress("UNCHECKED_CAST")
                val uiState = payload as MutableState<MembershipUiState>
                val orders: List<MembershipOrder> = uiState.value.orders
                // The item count and the list given to MembershipOrderItem come from the same
                // snapshot of orders, so every item index falls inside that list.
                scope.items(orders.size, itemContent = MembershipOrderItem(orders, uiState))
                return Unit
            }
            else -> return MediaDao_Impl.runQuery(payload as String, p1 as SQLiteConnection)
        }
    }
}
