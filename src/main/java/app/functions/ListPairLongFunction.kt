package app.functions

import org.jellyfin.sdk.api.client.extensions.c
import textmodel.RangePacker
import textmodel.TextSpanRange

/** Case 0 reads an API accessor from an ApiClient; otherwise restores a range from two saved Ints. */
class ListPairLongFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).c()
            else -> {
                // The list must hold at least two Ints in the order pack expects; fewer entries or
                // a non-Int entry throws.
                val quickConfig = p1 as List<*>
                TextSpanRange(
                    RangePacker.pack(
                        quickConfig[0] as Int,
                        quickConfig[1] as Int,
                    )
                )
            }
        }
}
