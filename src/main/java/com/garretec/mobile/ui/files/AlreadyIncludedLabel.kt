/*
 * Supplies the body of a button label as a three-argument function that takes a row scope, the
 * composer and a change mask, and passes the fixed label text on.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

/**
 * Text button content showing the "already included" label.
 */
class AlreadyIncludedLabel : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The label call runs only when D returns true for the low bit of changed and for whether
        // bits 0x11 differ from 16; otherwise x runs instead.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            androidx.compose.material3.C5_2.b(
                "已包含", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, composer, 6, 0, 131070,
            )
        } else {
            composer.x()
        }
    }
}
