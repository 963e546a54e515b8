/*
 * Ignores the RowScope and uses only the composer and flags. When D returns false it calls x();
 * otherwise it passes the resolved baidu_auth_waiting string and a color from ThemeColorProvider
 * to C5_2.b.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor
import resources.StringResources
import themes.ThemeColorProvider

/**
 * Button content showing the Baidu authorization waiting label.
 */
class RowScopeContentLambda : (RowScope, Composer, Int) -> Unit {

    /**
     * Holds no state, so every instance draws the same content.
     */
    constructor()

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        val composer: Composer = p2
        val flags: Int = p3
        // 0x11 masks 16 and 1, and the second argument is false only when those bits equal exactly
        // 16; for example, flags = 0 gives true.
        if (!composer.D(flags and 1, (flags and 0x11) != 16)) {
            composer.x()
        } else {
            C5_2.b(
                StringResources.resolveString(composer, R.string.baidu_auth_waiting),
                null,
                ThemeColorProvider.resolveColor(ColorsAccessor, composer),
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
                131066
            )
        }
    }
}
