/*
 * Captures the whole argument set for DetailEpisodeComponentsKt.EpisodeList (items, a selection
 * callback, the selected index, a title, a dismiss callback and a modifier) and replays it
 * whenever invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectorDialogComposable implements Function2 {
    public final List items;
    public final Function1 onSelect;
    /**
     * Boxed Integer, so it can hold no value at all; it is passed on to EpisodeList as it is,
     * without unboxing here.
     */
    public final Integer selected;
    public final String title;
    public final Function0 onDismiss;
    public final Modifier.Companion modifier;
    public final int changed;

    public SelectorDialogComposable(List list, Function1 function1, Integer num, String str, Function0 function0, Modifier.Companion modifier, int i) {
        this.items = list;
        this.onSelect = function1;
        this.selected = num;
        this.title = str;
        this.onDismiss = function0;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Arguments go in constructor order, then the Composer, then the stored flag with bit 0
        // forced on, so a changed value of 6 becomes 7 before it passes through b0.L0_2.a.
        DetailEpisodeComponentsKt.EpisodeList(this.items, this.onSelect, this.selected, this.title, this.onDismiss, this.modifier, composer, b0.L0_2.a(this.changed | 1));
        return O5.F_2.a;
    }
}
