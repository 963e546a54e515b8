/*
 * Arity 0 calls h on an ApiClient; otherwise an index maps to a ByteSize: 0 gives 2^33, 1 gives
 * 2^32, and any other value, null included, gives zero.
 */
package app.functions

import app.units.ByteSize
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.h

class ApiClientOrBitrateFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).h()
        else -> when (p1) {
            0 -> ByteSize(8589934592L)
            1 -> ByteSize(4294967296L)
            else -> ByteSize(0L)
        }
    }
}
