/*
 * Composable lambda that calls FavoritesScreenKt.FavoritesAppBar with two callbacks captured at
 * construction, passed in the same order as the fields.
 */
package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FavoritesListComposable implements Function2 {
    public final Function0 $onPrimary;
    public final Function0 $onSecondary;

    public FavoritesListComposable(Function0 onPrimary, Function0 onSecondary, int changed) {
        this.$onPrimary = onPrimary;
        this.$onSecondary = onSecondary;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        Function0 onPrimary = this.$onPrimary;
        Function0 onSecondary = this.$onSecondary;
        // The mask handed to FavoritesAppBar always comes from the constant 1, whatever value o1
        // carries.
        int changed = ChangedFlags.updateChangedFlags(1);
        FavoritesScreenKt.FavoritesAppBar(onPrimary, onSecondary, composer, changed);
        return Unit.instance;
    }
}
