/*
 * Supplies a fixed confirmation label as a row-scoped button's content, drawn in the current
 * palette's primary color; being an object, one shared instance serves every caller.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.theme.ColorsAccessor

internal object RestoreButtonContent : Function3<RowScope, Composer, Int, Unit> {
    public override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // The label is drawn only when composer.D returns true for these masked bits of changed;
        // otherwise composer.x() runs instead.
        if (composer.D(changed and 1, changed and 17 != 16)) {
            androidx.compose.material3.C5_2.b(
                "确认恢复",
                null,
                ColorsAccessor.currentPalette(composer).primary,
                0L,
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
                composer,
                6,
                0,
                131066
            )
        } else {
            composer.x()
        }
    }
}
