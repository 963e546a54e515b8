/*
 * Composable lambda that renders the whole favorites screen through
 * FavoritesScreenKt.FavoritesScreen, passing the FavoritesViewModel, back callback and content
 * slot captured at construction.
 */
package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FavoritesScreenComposable implements Function2 {
    public final FavoritesViewModel $viewModel;
    public final Function0 $onBack;
    public final Function2 $content;

    public FavoritesScreenComposable(FavoritesViewModel favoritesViewModel, Function0 onBack, Function2 content, int changed) {
        this.$viewModel = favoritesViewModel;
        this.$onBack = onBack;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        FavoritesViewModel favoritesViewModel = this.$viewModel;
        Function0 onBack = this.$onBack;
        Function2 content = this.$content;
        // The mask always derives from the constant 1, so this call gets the same flags on every
        // invocation; o1 is only unboxed above, which throws if it is null.
        int changed = ChangedFlags.updateChangedFlags(1);
        FavoritesScreenKt.FavoritesScreen(favoritesViewModel, onBack, content, composer, changed);
        return Unit.instance;
    }
}
