/*
 * Shared selector that returns b() of a candidate's viewportBoundsInWindow; INSTANCE is built with
 * arity one.
 */
package app.scroll

import kotlin.jvm.internal.Lambda

class ValueResolver(arity: Int) : Lambda<Any?>(arity), (ScrollCaptureCandidate) -> Any? {

    override fun invoke(candidate: ScrollCaptureCandidate): Any? {
        return candidate.viewportBoundsInWindow.b()
    }

    companion object {
        @JvmField
        val INSTANCE = ValueResolver(1)
    }
}
