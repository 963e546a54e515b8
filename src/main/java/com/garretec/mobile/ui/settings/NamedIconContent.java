/*
 * Content lambda that renders an info row from the captured title, icon resource id and
 * description. It calls SettingsScreensKt.SettingsInfoRow with the invoking Composer and flags
 * converted from the constant 1.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class NamedIconContent implements Function2 {
    public final String $description;
    public final int $iconRes;
    public final String $title;

    /**
     * The constructor takes title, icon and description in the same order SettingsInfoRow receives
     * them, even though the fields are declared in a different order.
     */
    public NamedIconContent(String title, int iconRes, String description, int $changed) {
        this.$title = title;
        this.$iconRes = iconRes;
        this.$description = description;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int flags = ChangedFlags.updateChangedFlags(1);
        SettingsScreensKt.SettingsInfoRow(this.$title, this.$iconRes, this.$description, composer, flags);
        return UnitValue.instance;
    }
}
