/*
 * Supplies label content for a row slot, and the text depends on variant. Variant 0 shows the
 * close string resource in the theme's on-surface colour. Every other value shows a fixed literal
 * label in the button text colour. Each branch passes bit 0 of changed, and whether bits 0x11
 * differ from 16, to composer.D. When that returns false, it calls composer.x instead.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.allmedia.ThemeSecondaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import palette.ThemeColorProvider
import res.Strings

class ButtonLabelContent(
    val variant: Int
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Any variant other than 0 takes the literal-label branch, not only 1.
        when (variant) {
            0 -> {
                if (composer.D(1 and changed, (changed and 0x11) != 16)) {
                    C5_2.b(S0.e_2.b(composer, Strings.close), null,
                        ThemeSecondaryColors.getOnSurfaceColor(ColorsAccessor, composer),
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066)
                } else {
                    composer.x()
                }
            }
            else -> {
                if (composer.D(1 and changed, (changed and 0x11) != 16)) {
                    // The literal branch passes 6 where the close branch passes 0, so the two
                    // labels hand different flag values to C5_2.b.
                    C5_2.b("验证 Token", null, ThemeColorProvider.getButtonTextColor(ColorsAccessor, composer),
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066)
                } else {
                    composer.x()
                }
            }
        }
    }
}
