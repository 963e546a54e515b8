package androidx.compose.foundation.text.selection

import kotlin.jvm.functions.Function1

/**
 * Passes the pointer position to the observer; when the observer accepts it, the change is
 * consumed and the drag is flagged as handled.
 */
class MouseDragSelectionHandler(
    @JvmField val observer: MouseSelectionObserver,
    @JvmField val adjustment: SelectionAdjustment,
    @JvmField val done: kotlin.jvm.internal.x_2,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val change = p1 as I0.z_2
        val position = change.c
        // Only an accepted position consumes the change and sets done.a to true. A rejected
        // position leaves both untouched.
        if (observer.d(position, adjustment)) {
            change.a()
            done.a = true
        }
        return Unit
    }
}
