/*
 * Shared selector that returns a ScrollCaptureCandidate's depth; the INSTANCE singleton is built
 * with arity one.
 */
package app.scroll

import kotlin.jvm.internal.Lambda

class ValueSelector(arity: Int) : Lambda<Any?>(arity), (ScrollCaptureCandidate) -> Any? {

    override fun invoke(candidate: ScrollCaptureCandidate): Any? {
        return candidate.depth
    }

    companion object {
        @JvmField
        val INSTANCE = ValueSelector(1)
    }
}
