/*
 * Captures a row title, its items, an item-click callback, an action callback and a count, and on
 * invoke calls HomeRowKt.HomeRow again with them.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TitleLambda implements Function2 {
    public final String title;
    public final List items;
    public final Function1 onItemClick;
    public final Function0 onAction;
    public final int count;

    public TitleLambda(String title, List items, Function1 onItemClick, Function0 onAction, int mask, int count) {
        this.title = title;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onAction = onAction;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        Function0 onAction = this.onAction;
        int count = this.count;
        // count goes after composer and changed rather than with the other captured values, e.g. a
        // count of 10 arrives as the seventh argument.
        HomeRowKt.HomeRow(this.title, items, onItemClick, onAction, composer, changed, count);
        return Unit.INSTANCE;
    }
}
