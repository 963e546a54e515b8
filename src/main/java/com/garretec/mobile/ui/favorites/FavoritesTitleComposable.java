package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import units.SpUnits;

import kotlin.jvm.functions.Function2;

/**
 * Draws the favorites title at 18 sp.
 */
public final class FavoritesTitleComposable implements Function2 {
    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        FavoriteComposables composables = FavoriteComposables.INSTANCE;
        if (!composer.D(intValue & 1, (intValue & 3) != 2)) {
            composer.x();
        } else {
            // The text is a literal, not a string resource, so it does not change with the app
            // language.
            C5_2.b("我的收藏", null, 0L, SpUnits.sp(18), androidx.compose.ui.text.font.i_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030);
        }
        return Unit.instance;
    }
}
