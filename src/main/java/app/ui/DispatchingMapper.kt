/*
 * Maps one value by kind: a saved two-element list into a ScrollPositionState, a nullable index
 * through DetailViewModel.fromIndex, or a URL through PreCompressedKt.j.
 */
package app.ui

import app.layout.Axis
import com.garretec.mobile.ui.detail.DetailViewModel
import io.ktor.server.http.content.PreCompressedKt
import java.net.URL

class DispatchingMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            // Restores a position saved as [offset, isVertical]
            val list = p as List<Any?>
            // For example, [12.5f, true] restores ScrollPositionState(Axis.Vertical, 12.5f), and
            // false in the second slot gives Axis.Horizontal.
            val axis = if (list[1] as Boolean) Axis.Vertical else Axis.Horizontal
            ScrollPositionState(axis, list[0] as Float)
        }
        1 -> DetailViewModel.fromIndex(p as Int?)
        else -> PreCompressedKt.j(p as URL)
    }
}
