package app.functions

import navtypes.NavArgType
import org.jellyfin.sdk.api.client.extensions.n

/** Case 0 reads an API accessor from an ApiClient; otherwise sets a nav argument's type. */
class NavArgFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).n()
            else -> {
                val quickConfig =
                    p1 as androidx.navigation.NavArgumentBuilder
                // Declares the argument as Int; the nullable flag is left as it is, unlike the
                // optional string case.
                quickConfig.a.a = NavArgType.IntType
                Unit
            }
        }
}
