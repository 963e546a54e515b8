package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import ui.icons.ArrowBackIcon;

import kotlin.jvm.functions.Function2;

/**
 * Draws the back arrow icon.
 */
public final class BackButtonComposable implements Function2 {
    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        FavoriteComposables composables = FavoriteComposables.INSTANCE;
        if (!composer.D(intValue & 1, (intValue & 3) != 2)) {
            composer.x();
        } else {
            // The content description is a fixed literal, not a string resource like the trailer
            // labels.
            z1_2.b(ArrowBackIcon.get(), "返回", null, 0L, composer, 48, 12);
        }
        return Unit.instance;
    }
}
