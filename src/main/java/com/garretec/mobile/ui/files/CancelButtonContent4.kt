/*
 * Supplies the content of a row-scoped button as a single text label: one string when the library
 * scope's locatorValue has length zero, a different one otherwise.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

internal class CancelButtonContent4(private val libraryScope: ResourceLibraryScopeEntity) : Function3<RowScope, Composer, Int, Unit> {
    public override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Bits 1 and 16 of changed feed this test: changed 16 gives 16 and 17 = 16, so the second
        // argument is false, while changed 17 gives 17, so it is true.
        if (composer.D(changed and 1, changed and 17 != 16)) {
            androidx.compose.material3.C5_2.b(
                if (libraryScope.locatorValue.length == 0) "取消全库" else "取消",
                null,
                0L,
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
                0,
                0,
                131070
            )
        } else {
            composer.x()
        }
    }
}
