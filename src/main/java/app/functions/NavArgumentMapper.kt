/*
 * Turns one input by a fixed kind code: an ApiClient, a PopularityCell joined through LocaleTags
 * from its label and value, or a navigation argument whose type is set.
 */
package app.functions

import androidx.navigation.c_2
import com.garretec.mobile.ui.detail.components.PopularityCell
import navargs.NavArgType
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.H
import tags.LocaleTags

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class NavArgumentMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).H()
            1 -> (value as PopularityCell).let {
                LocaleTags.join(it.label, "", it.value)
            }
            else -> {
                // Sets the navigation argument's type.
                (value as c_2).a.a = NavArgType.standard as NavArgType<Any?>
                // Kind 2 yields Unit because it only changes its input, and the cast to
                // NavArgType<Any?> is unchecked.
                Unit
            }
        }
    }
}
