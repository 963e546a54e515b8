/*
 * Content slot that forwards to Content, which emits k_2.a once. Its modifier is built from
 * W0_2.m(Modifier, 7f) and two fixed style values.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.material3.L4_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class SpacerContent : (L4_2, Composer, Int) -> Unit {
    override fun invoke(p0: L4_2, p1: Composer, p2: Int) {
        Content(p0, p1, p2)
    }
    private fun Content(it: L4_2, `$composer`: Composer, `$changed`: Int) {
        var `$dirty` = `$changed`
        // D gets bit 1 of $changed and whether the 0x11 bits differ from 16. For a $changed of 16,
        // that second value is false.
        if (!`$composer`.D(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
            `$composer`.x()
            return
        }
        // Small box with a fixed colour and shape
        k_2.a(
            t.q_2.b(W0_2.m(Modifier, 7f), v0.i0_2.d, G.e_2.a),
            `$composer`,
            0
        )
    }
}
