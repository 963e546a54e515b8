/*
 * Composable lambda that draws a single favorite card by passing the FavoriteUiItem, its selected
 * flag and its click callback, all captured at construction, to
 * FavoritesScreenKt.FavoriteItemCard.
 */
package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FavoriteItemComposable implements Function2 {
    public final FavoriteUiItem $favorite;
    public final boolean $selected;
    public final Function0 $onClick;

    public FavoriteItemComposable(FavoriteUiItem favoriteUiItem, boolean selected, Function0 onClick, int changed) {
        this.$favorite = favoriteUiItem;
        this.$selected = selected;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        FavoriteUiItem favorite = this.$favorite;
        boolean selected = this.$selected;
        Function0 onClick = this.$onClick;
        // The forwarded mask comes from the constant 1 rather than from o1, which is only unboxed
        // above and so must be non-null.
        int changed = ChangedFlags.updateChangedFlags(1);
        FavoritesScreenKt.FavoriteItemCard(favorite, selected, onClick, composer, changed);
        return Unit.instance;
    }
}
