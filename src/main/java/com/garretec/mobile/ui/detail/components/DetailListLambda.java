/*
 * Calls SimilarComponents.SimilarItems with a captured item list, click callback and modifier,
 * supplying the Composer it is invoked with.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailListLambda implements Function2 {
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;

    /**
     * Parameters arrive as int, modifier, list, callback; only the last three are kept.
     */
    public DetailListLambda(int i, Modifier modifier, List list, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = L0_2.a(1);
        Function1 function1 = this.onItemClick;
        // SimilarItems takes flag value, composer, modifier, list, then callback, an order unlike
        // the constructor's; the flag comes from L0_2.a(1), not from the Integer argument.
        SimilarComponents.SimilarItems(iUpdateChangedFlags, composer, this.modifier, this.items, function1);
        return Unit.INSTANCE;
    }
}
