/*
 * Stores a list and a modifier and forwards both, with the given Composer and a flag word of
 * updateChangedFlags(1), to DetailSections.DetailReviews. The list reference is passed as held, so
 * later changes to it reach DetailReviews.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import lang.Unit;
import runtime.ChangedFlags;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListModifierContent implements Function2 {
    public final List items;

    public final Modifier modifier;

    public ListModifierContent(List list, Modifier modifier, int i) {
        this.items = list;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = ChangedFlags.updateChangedFlags(1);
        DetailSections.DetailReviews(this.items, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
