package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes onClick and the title content to y1_2.a. It matches FavoritesActionComposable except for
 * which content it uses.
 */
public final class FavoritesNavigationComposable implements Function2 {
    public final Function0 $onClick;

    public FavoritesNavigationComposable(Function0 onClick) {
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FavoriteComposables.INSTANCE.getClass();
            Function2 titleContent = FavoriteComposables.getTitleContent();
            y1_2.a(this.$onClick, null, false, null, titleContent, composer, 196608, 30);
        } else {
            composer.x();
        }
        return Unit.instance;
    }
}
