/*
 * Turns one input by a fixed kind code. The codes cover an ApiClient, a String wrapped as
 * TaggedString, a formatted Byte, or an Entry checked through EntryFilter by its key.
 */
package app.functions

import entries.Entry
import entries.EntryFilter
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.w
import texts.TaggedString

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class ApiClientEntryMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).w()
            // A null string passes the cast to String? and then makes `!!` throw
            // NullPointerException.
            1 -> TaggedString((value as String?)!!)
            2 -> String.format("", value as Byte)
            else -> EntryFilter.accepts((value as Entry).key)
        }
    }
}
