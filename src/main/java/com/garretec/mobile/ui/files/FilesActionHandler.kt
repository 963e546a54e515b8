/*
 * Packs two one-argument callbacks into one function type: kind 0 writes a string into a Compose
 * state, and any other kind runs a key lookup over a database connection.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.MediaDao_Impl

/**
 * Shared one-argument action; [kind] selects what is done with [target].
 */
class FilesActionHandler(
    val kind: Int,
    val target: Any,
) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Kind 0 expects target to be a MutableState<String> and input a String; otherwise the
            // casts throw.
            0 -> {
                (target as MutableState<String>).value = input as String
                Unit
            }
            else -> {
                // target must be the key string and input the open connection, and the lookup's
                // result is returned as is.
                MediaDao_Impl.queryByKey(target as String, input as SQLiteConnection)
            }
        }
    }
}
