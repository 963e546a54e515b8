/*
 * Arity 0 calls Y on an ApiClient; any other arity returns the pages of a FileEntry.
 */
package app.functions

import com.garretec.mobile.ui.files.FileEntry
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.Y

class ApiClientOrPageFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).Y()
        else -> (p1 as FileEntry).pages
    }
}
