/*
 * Composable lambda with the same body as CastListContent. It renders its list through
 * DetailKeywordsKt.renderKeywords with Modifier.a_2.b and passes ChangedFlags.update(1), ignoring
 * obj2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import java.util.List;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class ItemListContent implements Function2 {
    public final List items;

    public ItemListContent(List list, int i) {
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Modifier.a_2 companion = Modifier.a_2.b;
        List list = this.items;
        DetailKeywordsKt.renderKeywords(list, companion, (Composer) obj, ChangedFlags.update(1));
        return UnitValue.INSTANCE;
    }
}
