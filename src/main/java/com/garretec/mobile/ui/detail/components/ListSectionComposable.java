/*
 * Captures a list, a Modifier and a content lambda, and when invoked with a Composer draws
 * RecommendationsSection.RecommendationsRow from them, passing the content lambda on for the row
 * to use.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListSectionComposable implements Function2 {
    public final List items;
    public final Modifier modifier;
    public final Function2 content;

    public ListSectionComposable(List list, Modifier modifier, Function2 function2, int i) {
        this.items = list;
        this.modifier = modifier;
        this.content = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The arguments follow the order list, modifier, content, Composer, and then a value built
        // from the fixed 1; the second invoke argument is never read.
        RecommendationsSection.RecommendationsRow(this.items, this.modifier, this.content, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
