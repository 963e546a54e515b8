/*
 * Holds the seven inputs of PlayerControlsKt.PlayerHeader. When invoked, it calls PlayerHeader
 * with them, the composer cast from the first argument and a final int from b0.L0_2.a(1), then
 * returns O5.F_2.a.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabeledListContent implements Function2 {
    public final float weight;
    public final List items;
    public final Function0 onLongClick;
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final Function1 onClick;

    /**
     * Parameters arrive as title, subtitle, onClick, weight, onLongClick, items, modifier.
     * PlayerHeader receives them in that same order, although the fields are declared differently,
     * so match call sites against this list rather than against the fields.
     */
    public LabeledListContent(String str, String str2, Function1 function1, float f, Function0 function0, List list, Modifier modifier, int i) {
        this.title = str;
        this.subtitle = str2;
        this.onClick = function1;
        this.weight = f;
        this.onLongClick = function0;
        this.items = list;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PlayerControlsKt.PlayerHeader(this.title, this.subtitle, this.onClick, this.weight, this.onLongClick, this.items, this.modifier, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
