/*
 * Turns one input by a fixed kind code: an ApiClient, a saved two-slot list restored as an
 * IndentValue, or a regex MatchResult whose matched text is converted to a string.
 */
package app.functions

import androidx.compose.ui.text.i_2
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.G
import style.IndentValue
import units.UnitValue

/** Shared Function1 implementation; [kind] selects the mapping that [invoke] performs. */
class RangeMatchMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).G()
            1 -> {
                val src = value as List<*>
                // Both slots go through the same UnitValue saver in order, and a null slot makes
                // `!!` throw.
                IndentValue(
                    (if (src[0] != null) i_2.w.restore.invoke(src[0]) as UnitValue else null)!!.packed,
                    (if (src[1] != null) i_2.w.restore.invoke(src[1]) as UnitValue else null)!!.packed
                )
            }
            else -> (value as MatchResult).value.o0().toString()
        }
    }
}
