/*
 * Behaviour is picked by kind: kind 0 calls into a GraphicsLayerScope and returns Unit, and any
 * other kind turns an r.p_2 into one packed Long.
 */
package com.garretec.mobile.ui.person

import androidx.compose.ui.graphics.GraphicsLayerScope

class ModifierInitLambda(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as GraphicsLayerScope).p0(1)
                return Unit
            }

            else -> {
                val size = p1 as r.p_2
                // The raw float bits of a fill the high 32 bits and those of b fill the low 32, so
                // neither value is rounded.
                return u0.e_2(
                    (java.lang.Float.floatToRawIntBits(size.a).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(size.b).toLong() and 0xFFFFFFFFL)
                )
            }
        }
    }
}
