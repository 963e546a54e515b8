/*
 * Arity 0 calls h0 on an ApiClient; any other arity wraps a Float in TextDecoration.Alignment and
 * throws if the argument is not a Float.
 */
package app.functions

import app.style.TextDecoration
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.h0

class ApiClientOrFloatWrapperFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).h0()
        else -> TextDecoration.Alignment(p1 as Float)
    }
}
