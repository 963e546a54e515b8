package app.functions

import com.garretec.mobile.ui.detail.components.ItemComposables
import org.jellyfin.sdk.api.client.extensions.g0

/** Case 0 reads an API accessor from an ApiClient; otherwise adds three items to a LazyRow. */
class LazyRowContentFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).g0()
            else -> {
                val targetModule = p1 as androidx.compose.foundation.lazy.LazyListScope
                // Adds three items with no key function, so positions act as keys; every item
                // reports a null content type.
                targetModule.items(3, null, { null }, ItemComposables.rowItemContent())
                Unit
            }
        }
}
