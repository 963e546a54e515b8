/*
 * Works like the plain list wrapper but with a modifier the caller chooses: invoke draws
 * HomeRecommendationsKt.RecommendationList with the stored modifier, items and click handler.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListSectionContent implements Function2 {
    public final /* synthetic */ List items;
    public final /* synthetic */ Function1 onItemClick;
    public final /* synthetic */ Modifier modifier;

    /**
     * The leading int is not kept, and invoke builds flags from the constant 1 instead.
     */
    public /* synthetic */ ListSectionContent(int i, Modifier modifier2, List list, Function1 function1) {
        this.items = list;
        this.onItemClick = function1;
        this.modifier = modifier2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        HomeRecommendationsKt.RecommendationList(RecomposeScopeImplKt.updateChangedFlags(1), composer, this.modifier, this.items, this.onItemClick);
        return Unit.INSTANCE;
    }
}
