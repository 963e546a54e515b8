/*
 * Composable wrapper that renders HomeRecommendationsKt.RecommendationList for a stored item list
 * and click handler, always with the base Modifier.a_2.b modifier.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemListContent implements Function2 {
    public final /* synthetic */ List items;
    public final /* synthetic */ Function1 onItemClick;

    public /* synthetic */ ItemListContent(List list, int i, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // RecommendationList takes flags and composer first, then modifier, items and handler; it
        // gets flags derived from 1, not the incoming int.
        HomeRecommendationsKt.RecommendationList(RecomposeScopeImplKt.updateChangedFlags(1), composer, Modifier.a_2.b, this.items, this.onItemClick);
        return Unit.INSTANCE;
    }
}
