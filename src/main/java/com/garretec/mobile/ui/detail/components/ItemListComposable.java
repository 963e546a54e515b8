/*
 * Keeps a list and an int flag so that a later call with a Composer renders
 * MediaBadgeComponents.MediaInfoBadges for that list.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ItemListComposable implements Function2 {
    public final List items;
    public final int changed;

    public ItemListComposable(List list, int i) {
        this.items = list;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // OR-ing in 1 forces the lowest bit on, so a stored 4 becomes 5 and a stored 5 stays 5,
        // before the value goes through b0.L0_2.a.
        int i2 = b0.L0_2.a(this.changed | 1);
        MediaBadgeComponents.MediaInfoBadges(this.items, composer, i2);
        return O5.F_2.a;
    }
}
