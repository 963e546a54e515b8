package app.functions

import androidx.sqlite.SQLiteStatement
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.f

/** Shared Function1 implementation; [kind] 1 reads the first column of every row as an Int list. */
class StatementIntListMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).f()
            else -> {
                val stmt = value as SQLiteStatement
                buildList {
                    while (stmt.step()) {
                        add(stmt.getLong(0).toInt())
                    }
                }
            }
        }
    }
}
