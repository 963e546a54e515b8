/*
 * Composable callback that calls UpdateComposables.PosterCard again with the captured card list
 * and column count, using the Composer from its first argument and L0_2.a(1).
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListContentLambda implements Function2 {
    public final List $cards;
    /**
     * Passed on as is, with no range check.
     */
    public final int $columns;

    public ListContentLambda(List $cards, int $columns, int changed) {
        this.$cards = $cards;
        this.$columns = $columns;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        UpdateComposables.PosterCard(this.$cards, this.$columns, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
