/*
 * Shows a fixed literal hint through C5_2.b, colored with the current palette's text color at 0.8
 * alpha. It captures nothing, and the color is read again on every pass D allows.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

import graphics.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FavoriteHintComposable implements Function2 {
    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            float f1 = 0.8f;
            long color = ColorsAccessor.currentPalette(composer0).getTextColor();
            long copy = ColorPalette.withAlpha(f1, color);
            // Passes 6 and 131066 as flag ints; the computed color goes in the third slot, where
            // PromptTitleComposable passes 0.
            C5_2.b("\u767b\u5f55\u540e\u624d\u80fd\u6536\u85cf\u5185\u5bb9", null, copy, 0, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer0, 6, 0, 131066);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
