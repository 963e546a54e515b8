/*
 * Calls RichImageView.BackdropGallery with a captured modifier, item list and selection callback
 * when invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeasonListLambda implements Function2 {
    public final Modifier modifier;
    public final List items;
    public final Function1 onSelect;

    /**
     * Parameters arrive as int, modifier, list, callback; the last three are stored.
     */
    public SeasonListLambda(int i, Modifier modifier, List list, Function1 function1) {
        this.modifier = modifier;
        this.items = list;
        this.onSelect = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = L0_2.a(1);
        Modifier modifier = this.modifier;
        Function1 function1 = this.onSelect;
        // BackdropGallery takes flags and Composer first, then modifier, list and callback; the
        // flags are L0_2.a(1) whatever Integer is passed in.
        RichImageView.BackdropGallery(iUpdateChangedFlags, composer, modifier, this.items, function1);
        return Unit.INSTANCE;
    }
}
