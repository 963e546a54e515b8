package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.MediaDao_Impl

/**
 * Kind 0 writes the argument, cast to String, into the target state. Any other kind calls
 * queryByKey with the target as the key and the argument as the connection.
 */
class DaoSwitchLambda(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(pendingAction: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            (target as MutableState<String>).value = pendingAction as String
        }
        else -> MediaDao_Impl.queryByKey(target as String, pendingAction as SQLiteConnection)
    }
}
