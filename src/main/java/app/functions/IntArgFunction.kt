package app.functions

import org.jellyfin.sdk.api.client.extensions.X
import textstyle.AlignmentStyle

/** Case 0 reads an API accessor from an ApiClient; otherwise wraps an Int. */
class IntArgFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            // Only selector 0 reads the accessor; every other value, negatives too, wraps p1 as an
            // Int.
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).X()

            else -> AlignmentStyle(p1 as Int)
        }
}
