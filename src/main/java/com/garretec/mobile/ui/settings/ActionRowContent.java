/*
 * Content lambda that renders one settings link row. It forwards the captured title, icon resource
 * id, subtitle and click callback, together with the invoking Composer, to
 * SettingsScreensKt.SettingsLinkRow.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import composeflags.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import resultutils.UnitValue;

public final class ActionRowContent implements Function2 {
    public final int $changedFlags;
    public final Function0 $onClick;
    public final int $flags;
    public final String $title;
    public final int $iconRes;
    public final String $subtitle;

    /**
     * The constructor takes the changed flags and the default flags as two separate ints; invoke
     * keeps them apart and converts only the first.
     */
    public ActionRowContent(String title, int iconRes, String subtitle, Function0 onClick, int changedFlags, int flags) {
        this.$title = title;
        this.$iconRes = iconRes;
        this.$subtitle = subtitle;
        this.$onClick = onClick;
        this.$changedFlags = changedFlags;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The lowest bit of the captured changed flags is set before conversion, e.g. 4 becomes 5
        // while 5 stays 5.
        int updatedFlags = ChangedFlags.updateChangedFlags(this.$changedFlags | 1);
        Function0 onClick = this.$onClick;
        // $flags is passed unchanged as the final argument, after the converted changed flags.
        int defaultFlags = this.$flags;
        SettingsScreensKt.SettingsLinkRow(this.$title, this.$iconRes, this.$subtitle, onClick, composer, updatedFlags, defaultFlags);
        return UnitValue.instance;
    }
}
