/*
 * Arity 0 calls r on an ApiClient, arity 1 wraps an Int in TextDecoration.Trim, and any other
 * arity returns the pages of a FileEntry.
 */
package app.functions

import app.style.TextDecoration
import com.garretec.mobile.ui.files.FileEntry
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.r

class ApiClientOrIntWrapperFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).r()
        1 -> TextDecoration.Trim(p1 as Int)
        else -> (p1 as FileEntry).pages
    }
}
