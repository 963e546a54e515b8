/*
 * Serves two replay targets through one Function2, with the mode fixed at construction. Mode 0
 * calls SimilarComponents.SimilarItems with a list and a Function1. Any other mode calls
 * FloatingTabBar.TabBar with a NavController and a ThemeConfig. Both targets receive the stored
 * modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavController;

import com.garretec.mobile.ui.navigation.FloatingTabBar;
import com.garretec.mobile.ui.theme.ThemeConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ListOrNavContent implements Function2 {
    public final int mode;
    public final Object $items;
    public final Object target$0;
    public final Modifier $modifier;

    /**
     * i2 becomes the mode and decides how obj and obj2 are cast later. i is not kept.
     */
    public ListOrNavContent(Object obj, Object obj2, Modifier modifier, int i, int i2) {
        this.mode = i2;
        this.$items = obj;
        this.target$0 = obj2;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (mode) {
            case 0:
                // Here $items must be a List and target$0 a Function1, or the casts throw
                // ClassCastException.
                SimilarComponents.SimilarItems(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.$modifier, (List) this.$items, (Function1) this.target$0);
                return Unit.INSTANCE;
            default:
                FloatingTabBar.TabBar((NavController) this.$items, (ThemeConfig) this.target$0, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
