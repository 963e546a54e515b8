/*
 * Arity 0 calls P on an ApiClient, arity 1 builds a FloatPair, and any other arity formats a Byte
 * as two lowercase hex digits, so -1 gives ff.
 */
package app.functions

import app.geometry.FloatPair
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.P

class ApiClientOrFloatPairFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).P()
        // false stands for the unspecified pair; otherwise both floats are packed into one long.
        1 -> if (p1 == false) FloatPair(9205357640488583168L) else {
            val list = p1 as List<Any?>
            val first = (list[0] as Float?)!!
            val second = (list[1] as Float?)!!
            // The first float's raw bits fill the high 32 bits, and the second is masked to 32
            // bits so its sign extension cannot overwrite them; 1f and 2f give 0x3F80000040000000.
            FloatPair(first.toRawBits().toLong() shl 32 or (second.toRawBits().toLong() and 0xffffffffL))
        }
        else -> "%02x".format(p1 as Byte)
    }
}
