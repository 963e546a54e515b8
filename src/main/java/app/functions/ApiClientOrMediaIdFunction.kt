/*
 * Arity 0 calls K on an ApiClient, and arity 1 wraps an Int in TextDecoration.Mode. Other arities
 * only cast the argument to String, throwing for anything else, and return Unit.
 */
package app.functions

import app.style.TextDecoration
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.K

class ApiClientOrMediaIdFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).K()
        1 -> TextDecoration.Mode(p1 as Int)
        else -> {
            p1 as String
            Unit
        }
    }
}
