/*
 * Arity 0 calls U on an ApiClient. Otherwise a saved [alignment, trim, mode] list is restored
 * element by element through i_2.C, i_2.D and i_2.E and combined into a TextDecoration.
 */
package app.functions

import androidx.compose.ui.text.i_2
import app.style.TextDecoration
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.U

class ApiClientOrTextStyleFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).U()
        else -> {
            val list = p1 as List<Any>
            val first: Any? = list[0]
            // Only null skips a restore here, with no check for false, and a null element throws
            // at the !!, so all three parts must be present.
            val alignment = (if (first != null) i_2.C.restore.invoke(first) as TextDecoration.Alignment else null)!!
            val second: Any? = list[1]
            val trim = (if (second != null) i_2.D.restore.invoke(second) as TextDecoration.Trim else null)!!
            val third: Any? = list[2]
            val mode = (if (third != null) i_2.E.restore.invoke(third) as TextDecoration.Mode else null)!!
            TextDecoration(alignment, trim, mode)
        }
    }
}
