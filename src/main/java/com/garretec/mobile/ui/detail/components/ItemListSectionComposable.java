/*
 * Stores a list and an int flag, and on each invoke with a Composer renders
 * MediaBadgeComponents.MediaInfoBadges for that list.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ItemListSectionComposable implements Function2 {
    public final List items;
    public final int changed;

    public ItemListSectionComposable(List list, int i) {
        this.items = list;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Setting bit 0 with OR keeps any higher bits of the stored flag, so 2 becomes 3 and 0
        // becomes 1, before the result passes through b0.L0_2.a.
        int i2 = b0.L0_2.a(this.changed | 1);
        MediaBadgeComponents.MediaInfoBadges(this.items, composer, i2);
        return O5.F_2.a;
    }
}
