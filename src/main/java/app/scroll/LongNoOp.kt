/*
 * Shared callback that takes a Long and discards it; INSTANCE is built with arity one.
 */
package app.scroll

import kotlin.jvm.internal.Lambda

class LongNoOp(arity: Int) : Lambda<Unit>(arity), (Long) -> Unit {

    override fun invoke(value: Long) {
        // Ignores the value.
    }

    companion object {
        @JvmField
        val INSTANCE = LongNoOp(1)
    }
}
