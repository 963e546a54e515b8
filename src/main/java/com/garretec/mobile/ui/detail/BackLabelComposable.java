/*
 * Back-arrow variant that passes a fixed literal description instead of a string resource, so the
 * label does not change with locale. It uses the constant ColorPalette.PRIMARY_TEXT instead of a
 * theme lookup.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import ui.icons.ArrowBackIcon;

import graphics.ColorPalette;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackLabelComposable implements Function2 {
    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            long color = ColorPalette.PRIMARY_TEXT;
            // Passes 3120 as the first flag int where BackButtonComposable passes 0.
            z1_2.b(ArrowBackIcon.getArrowBack(), "\u8fd4\u56de", null, color, composer0, 3120, 4);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
