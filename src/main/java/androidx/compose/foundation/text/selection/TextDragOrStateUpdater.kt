package androidx.compose.foundation.text.selection

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

/**
 * Variant 0 forwards the pointer movement to the captured drag observer and consumes the change;
 * any other variant stores the given text in the captured state.
 */
class TextDragOrStateUpdater(@JvmField val variant: Int, @JvmField val target: Any?) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val change = p1 as I0.z_2
                // The delta is passed to the observer before the change is consumed.
                val delta = I0.q_2.f(change, false)
                (target as TextDragObserver).e(delta)
                change.a()
                Unit
            }
            else -> {
                // In this variant, p1 must be a String; any other type throws ClassCastException.
                val text = p1 as String
                (target as MutableState<Any?>).value = text
                Unit
            }
        }
    }
}
