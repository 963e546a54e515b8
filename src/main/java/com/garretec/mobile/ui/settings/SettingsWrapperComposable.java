/*
 * Replays a SettingsIcon call for a stored index, passing the Composer and ChangedFlags.of(changed
 * | 1).
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsWrapperComposable implements Function2 {
    public final int index;
    public final int changed;

    public SettingsWrapperComposable(int index, int changed) {
        this.index = index;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 ends up set whatever was stored: changed 0 gives 1 and changed 4 gives 5.
        SettingsIconKt.SettingsIcon(this.index, (Composer) obj, ChangedFlags.of(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
