/*
 * Emits one surface per keyword inside a flow-row scope, in list order. Each surface is filled
 * with the palette's onBackground colour at 0.08 alpha and has a border of the same colour at 0.14
 * alpha. Its label is a KeywordChipLabel built from the keyword.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.p5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.di.KeywordChipLabel
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.media.RichKeyword

/** Dæmpede keyword-chips med tynd kant, én pr. keyword. */
class KeywordChipsContent(
    @JvmField val chips: List<RichKeyword>,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(
        flowRowScope: FlowRowScope,
        composer: Composer,
        changed: Int,
    ) {
        // If the composer check on the changed flags fails, no chips are emitted and composer.x()
        // runs instead.
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            var chipIndex = 0
            while (chipIndex < chips.size) {
                val chipModel = chips[chipIndex]

                // The shape and palette are fetched again on every pass, although neither depends
                // on the keyword.
                val pillShape = G.e_2.a()
                val palette = ColorsAccessor.currentPalette(composer)
                val pillContainer = v0.i0_2.c(0.08f, palette.onBackground)

                p5_2.a(
                    null,
                    pillShape,
                    pillContainer,
                    0L,
                    0.0f,
                    0.0f,
                    t.D_2.a(1f, v0.i0_2.c(0.14f, palette.onBackground)),
                    i0.i_2.c(-1687141360, KeywordChipLabel(1, chipModel), composer),
                    composer,
                    12582912,
                    57,
                )
                chipIndex++
            }
        } else {
            composer.x()
        }
    }
}
