/*
 * Holds an onClick callback and an A4.i_2 content value. When invoked with a Composer, it calls
 * SubtitleSettingsScreen again with that same state.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsEntryContent implements Function2 {
    public final Function0 onClick;
    public final A4.i_2 content;

    public SettingsEntryContent(Function0 onClick, A4.i_2 content, int changed) {
        this.onClick = onClick;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are built from the constant 1. The second invoke argument is only
        // cast to Integer; its value is not read.
        int changedFlags = L0_2.a(1);
        SubtitleSettingsComposablesKt.SubtitleSettingsScreen(this.onClick, content, composer, changedFlags);
        return O5.F_2.a;
    }
}
