/*
 * Fills a box slot by passing onClick to y1_2.a, along with a modifier built from 48f, colours and
 * an icon lambda. The colours come from w1_2.a, using badgeColor and the theme's primary text
 * colour. The icon lambda is DetailActionLambda kind 0 over uiState, so its description counts the
 * versions.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.ColorsAccessor

class VersionBadgeContent(
    val badgeColor: Long,
    val uiState: DetailUiState,
    val onClick: () -> Unit
) : Function3<BoxScope, Composer, Int, Unit> {

    override fun invoke(
        scope: BoxScope,
        composer: Composer,
        changed: Int
    ) {
        if (composer.D(changed and 1, (changed and 0x11) != 16)) {
            val modifier = androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 48f)
            val contentColor = ThemePrimaryColors.getTextPrimary(ColorsAccessor, composer)
            val colors = androidx.compose.material3.w1_2.a(badgeColor, contentColor, 0L, 0L, composer, 12)
            val icon = i0.i_2.c(-1689269511, DetailActionLambda(0, uiState), composer)
            androidx.compose.material3.y1_2.a(onClick, modifier, false, colors, icon, composer, 196656, 20)
        } else {
            composer.x()
        }
    }
}
