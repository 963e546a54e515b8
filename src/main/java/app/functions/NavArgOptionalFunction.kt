package app.functions

import navtypes.NavArgType
import org.jellyfin.sdk.api.client.extensions.E
import ui.font.FontFlags

/** Case 0 reads an API accessor from an ApiClient, case 1 wraps an Int; otherwise declares a nullable nav argument. */
class NavArgOptionalFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).E()
            1 -> FontFlags(p1 as Int)
            else -> {
                val quickConfig =
                    p1 as androidx.navigation.NavArgumentBuilder
                quickConfig.a.a = NavArgType.StringType
                // Type and nullable flag are set before a(null), so the argument is already a
                // nullable String when a(null) runs.
                quickConfig.a.b = true
                quickConfig.a(null)
                Unit
            }
        }
}
