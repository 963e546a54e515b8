/*
 * Performs one of three actions by kind on the captured payload: placing each element of an
 * ArrayList through i0_2.a_2.s, formatting an element of a SerialDescriptor as two parts joined by
 * ": ", or writing a String into a MutableState.
 */
package app.ui

import kotlinx.serialization.descriptors.SerialDescriptor
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.i0_2

class MultiActionLambda(@JvmField val kind: Int, @JvmField val payload: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Places every collected placeable at the origin
            val scope = p1 as i0_2.a_2
            val list = payload as ArrayList<*>
            val size = list.size
            for (i in 0 until size) {
                i0_2.a_2.s(scope, list[i] as i0_2, 0, 0)
            }
            Unit
        }
        1 -> {
            val index = p1 as Int
            val descriptor = payload as SerialDescriptor
            // The index must be valid for the descriptor, since it is passed unchanged to both
            // lookups.
            descriptor.g(index) + ": " + descriptor.i(index).a()
        }
        else -> {
            (payload as MutableState<String>).value = p1 as String
            Unit
        }
    }
}
