/*
 * Calls SelectionList again with a stored list of items, the selected index, a selection callback
 * and a Modifier.a_2, using the composer passed to invoke.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemsCall implements Function2 {
    /**
     * The ArrayList instance itself is held, so changes the caller later makes to it are visible
     * on the next invoke.
     */
    public final ArrayList items;
    public final int selectedIndex;
    public final Function1 onSelect;
    public final Modifier.a_2 modifier;

    public ListItemsCall(ArrayList items, int selectedIndex, Function1 onSelect, Modifier.a_2 modifier, int changed) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags are built from 1; the second invoke argument is only cast to Integer.
        int changedFlags = L0_2.a(1);
        ArrayList arrayList = items;
        Function1 function1 = onSelect;
        Modifier.a_2 modifier = this.modifier;
        SettingsComponents.SelectionList(arrayList, selectedIndex, function1, modifier, composer, changedFlags);
        return O5.F_2.a;
    }
}
