/*
 * Composable lambda that passes a list, a nullable selected index and an item-click callback to
 * DetailCollectionKt.DetailCollection, together with the default Modifier.a_2.b. It ignores obj2
 * and passes ChangedFlags.update(1) as the changed value.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import java.util.List;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class IndexedListContent implements Function2 {
    public final List items;
    /**
     * Boxed, so null is allowed and is forwarded unchanged.
     */
    public final Integer selectedIndex;
    public final Function2 onItemClick;

    public IndexedListContent(List list, Integer num, Function2 function2, int i) {
        this.items = list;
        this.selectedIndex = num;
        this.onItemClick = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Modifier.a_2 companion = Modifier.a_2.b;
        List list = this.items;
        Integer num = this.selectedIndex;
        Function2 function2 = this.onItemClick;
        DetailCollectionKt.DetailCollection(list, num, companion, function2, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
