/*
 * Behaviour is picked by kind: kind 0 draws the content first and then a two-colour brush over it,
 * and any other kind splits the Long held by a j1.l_2 into an r.p_2 of two floats.
 */
package com.garretec.mobile.ui.person

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import v0.c0_2
import v0.i0_2

class ModifierLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as ContentDrawScope
                scope.J1()
                // The brush gets both i0_2 colours, with 0.4 times the low 32 bits of scope.c()
                // read as a float and then the full value of those bits; 100f gives 40f and 100f.
                DrawScope.y0(
                    scope,
                    c0_2.a_2.f(
                        listOf(i0_2(i0_2.b), i0_2(i0_2.g)),
                        scope.c().let { Float.fromBits((it and 0xFFFFFFFFL).toInt()) } * 0.4f,
                        scope.c().let { Float.fromBits((it and 0xFFFFFFFFL).toInt()) },
                        8
                    ),
                    0L,
                    0L,
                    0f,
                    null,
                    6,
                    62
                )
                return Unit
            }

            else -> {
                // The halves are converted as integers, not reinterpreted as bits: a = (3L shl 32)
                // or 5 gives r.p_2(3f, 5f).
                return (p1 as j1.l_2).let {
                    r.p_2(
                        (it.a shr 32).toInt().toFloat(),
                        (it.a and 0xFFFFFFFFL).toInt().toFloat()
                    )
                }
            }
        }
    }
}
