/*
 * Renders DetailSections.DetailReviews for the stored list when invoked with a Composer, always
 * passing the default Modifier.Companion instead of a caller-chosen modifier.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ItemListDefaultComposable implements Function2 {
    public final List items;

    public ItemListDefaultComposable(List list, int i) {
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Modifier.Companion companion = Modifier.Companion;
        // The trailing argument is built from the constant 1, not from the constructor's int, so
        // every call passes the same value.
        DetailSections.DetailReviews(this.items, companion, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
