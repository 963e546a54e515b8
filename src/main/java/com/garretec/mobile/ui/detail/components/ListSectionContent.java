/*
 * Replays DetailComponents.CastList with a stored list, content lambda, modifier and the caller's
 * change flags whenever this Function2 is invoked.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListSectionContent implements Function2 {
    public final int $$changed;
    public final Function2 $content;
    public final Modifier.a_2 $modifier;
    public final List $items;

    public ListSectionContent(List list, Function2 function2, Modifier.a_2 modifier, int i) {
        this.$items = list;
        this.$content = function2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The stored flags are ORed with 1 before updateChangedFlags. The int argument to invoke
        // is read and discarded.
        DetailComponents.CastList(this.$items, this.$content, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
