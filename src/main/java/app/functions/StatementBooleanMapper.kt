package app.functions

import androidx.sqlite.SQLiteStatement
import entries.Entry
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.I

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class StatementBooleanMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).I()
            1 -> (value as SQLiteStatement).step()
            else -> {
                // Accepts every entry.
                value as Entry
                true
            }
        }
    }
}
