package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.ui.unit.IntOffset

class TrailerOffsetFunction(
    private val kind: Int,
    private val source: Any
) : (Any?) -> Any? {
    /**
     * Kind 0 negates the supplied value, so 24 gives IntOffset(0, -24). Any other kind reads
     * OffsetSource at the Int arg.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Offset that lifts the content up by the provided pixel amount
        0 -> IntOffset(0, -((source as Function0<*>).invoke() as Number).toInt())
        else -> (source as OffsetSource).valueAt(arg as Int)
    }
}
