/*
 * Composable wrapper around ContinueWatchingKt.ContinueWatchingRow that stores the row's list,
 * three callbacks, a modifier and a flags value, and passes them all on each invoke.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    public final /* synthetic */ List items;
    public final /* synthetic */ Function1 onItemClick;
    public final /* synthetic */ Function1 onMore;
    public final /* synthetic */ Function1 onRefresh;
    public final /* synthetic */ Modifier modifier;
    /**
     * These are the caller's changed flags; invoke ORs in bit 0 before updateChangedFlags, so 4
     * becomes 5 and 6 becomes 7.
     */
    public final /* synthetic */ int flags;

    public /* synthetic */ ListContent(List list, Function1 function1, Function1 function12, Function1 function13, Modifier modifier2, int i) {
        this.items = list;
        this.onItemClick = function1;
        this.onMore = function12;
        this.onRefresh = function13;
        this.modifier = modifier2;
        this.flags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ContinueWatchingKt.ContinueWatchingRow(this.items, this.onItemClick, this.onMore, this.onRefresh, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
