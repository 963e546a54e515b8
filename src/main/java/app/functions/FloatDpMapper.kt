package app.functions

import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.Z
import style.ShiftValue

/** Shared Function1 implementation; [kind] 1 wraps a Float in a [ShiftValue]. */
class FloatDpMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).Z()
            else -> ShiftValue(value as Float)
        }
    }
}
