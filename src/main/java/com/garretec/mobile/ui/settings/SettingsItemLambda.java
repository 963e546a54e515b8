/*
 * Holds every argument of a SettingsScreen.SettingsItem call, that is the title, icon id,
 * description, click callback and both flag ints, so the item can be drawn again with the composer
 * passed to invoke. The int argument itself is ignored.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsItemLambda implements Function2 {
    public final int changed;
    public final int defaults;
    public final String description;
    public final int icon;
    public final Function0 onClick;
    public final String title;

    public SettingsItemLambda(String title, int icon, String description, Function0 onClick, int changed, int defaults) {
        this.title = title;
        this.icon = icon;
        this.description = description;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        // Only changed gets its low bit set before ChangedFlags.markChanged, while defaults passes
        // through as is; for example, a changed of 6 becomes 7 before marking.
        int flags = ChangedFlags.markChanged(this.changed | 1);
        SettingsScreen.SettingsItem(this.title, this.icon, this.description, this.onClick, (Composer) p1, flags, this.defaults);
        return UnitValue.value;
    }
}
