package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.material3.I_2;
import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;

import lambdas.ComposableLambdaImpl;
import lambdas.ComposableLambdas;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import colors.ColorPalette;

/**
 * Builds the favorites top bar, with header content first and the back button third.
 */
public final class FavoritesScaffoldComposable implements Function2 {
    public final Function0 $onBack;

    public FavoritesScaffoldComposable(Function0 onBack) {
        this.$onBack = onBack;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FavoriteComposables.INSTANCE.getClass();
            Function2 headerContent = FavoriteComposables.getHeaderContent();
            // onBack reaches the bar only through FavoritesNavigationComposable, which passes it
            // as the first argument to y1_2.a.
            ComposableLambdaImpl functionBodyContent = ComposableLambdas.rememberComposableLambda(-1447032572, new FavoritesNavigationComposable(this.$onBack), composer);
            float topBarElevation = K5_2.a;
            // Colors come from ColorPalette.barColor. The fourth slot is null here, unlike in
            // FavoritesContentComposable.
            I_2.a(headerContent, null, functionBodyContent, null, 0.0f, null, K5_2.a(ColorPalette.barColor, composer), composer, 390, 186);
        } else {
            composer.x();
        }
        return Unit.instance;
    }
}
