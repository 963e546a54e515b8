/*
 * Row body for a TextButton that forwards to Content. Content makes three emitting calls in a
 * fixed order, with nothing branching between them. The label text comes from the
 * trailer_view_detail string resource, sized with j1.u_2.c(12).
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.Z0_2
import androidx.compose.material3.C5_2
import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class TrailerDetailButtonContent : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p0: RowScope, p1: Composer, p2: Int) {
        Content(p0, p1, p2)
    }
    private fun Content(`$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int) {
        var `$dirty` = `$changed`
        // If D returns false, only x() runs and nothing is emitted.
        if (!`$composer`.D(`$dirty` and 1, (`$dirty` and 0x11) != 16)) {
            `$composer`.x()
            return
        }
        // Icon, gap and label of the trailer's detail button
        z1_2.b(
            W.c_2.a(),
            null,
            W0_2.m(Modifier, 15f),
            0L,
            `$composer`,
            432,
            8
        )
        // The gap call gets W0_2.q(Modifier, 6f) and runs between the first and last calls.
        Z0_2.a(`$composer`, W0_2.q(Modifier, 6f))
        C5_2.b(
            S0.e_2.b(`$composer`, R4.g_2.trailer_view_detail),
            null,
            0L,
            j1.u_2.c(12),
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            `$composer`,
            3072,
            0,
            131062
        )
    }
}
