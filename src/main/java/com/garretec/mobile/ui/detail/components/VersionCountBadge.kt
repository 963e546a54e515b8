/*
 * Supplies row content that prints the number of versions in uiState as text through C5_2.b, for
 * example "3" for three versions. When composer.D returns false for the changed flags, it calls
 * composer.x instead.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.detail.models.DetailUiState

class VersionCountBadge(
    val uiState: DetailUiState
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            C5_2.b(uiState.versions.size.toString(), null, 0L, 0L, androidx.compose.ui.text.font.i_2.i, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038)
        } else {
            composer.x()
        }
    }
}
