/*
 * Renders the banner's play control inside an animated-visibility scope. A modifier is built from
 * fixed values and given a background: the current palette's background colour at 0.5 alpha, in a
 * fixed shape. The caller's onClick and a BannerButtonContent body made from enabled then go to a
 * single button call.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.ColorsAccessor

/** Afspilningsknap med halvgennemsigtig baggrund, vist i en AnimatedVisibility. */
class AnimatedBannerContent(
    @JvmField val enabled: Boolean,
    @JvmField val onClick: () -> Unit,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // This value is passed twice below, so changing it changes both of those arguments
        // together.
        val edgePadding = 8f
        val buttonModifier = androidx.compose.foundation.layout.W0_2.m(
            androidx.compose.foundation.layout.H0_2.j(
                androidx.compose.foundation.layout.r1_2.c(Modifier),
                0.0f,
                edgePadding,
                edgePadding,
                0.0f,
                9,
            ),
            48f,
        )

        val palette = ColorsAccessor.currentPalette(composer)
        val playShape = G.e_2.a
        val darkSurfaceAlpha = 0.5f
        val playButtonBackground = v0.i0_2.c(darkSurfaceAlpha, palette.background)
        val backgroundModifier = t.q_2.b(buttonModifier, playButtonBackground, playShape)

        // The body receives only enabled, while onClick goes straight to the button call.
        val buttonContent = i0.i_2.c(-43846122, BannerButtonContent(enabled), composer)
        androidx.compose.material3.y1_2.a(
            onClick,
            backgroundModifier,
            false,
            null,
            buttonContent,
            composer,
            196608,
            28,
        )
    }
}
