/*
 * Draws the subtitle settings sections for a given store, callback and value by forwarding them
 * with the current composer to SubtitleSettingsComponents.SubtitleSettingsSections.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import app.appearance.SubtitlePrefsStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsItemContent implements Function2 {
    public final SubtitlePrefsStore store;
    public final Function1 onValueChange;
    public final int value;

    public SettingsItemContent(SubtitlePrefsStore store, Function1 onValueChange, int value, int changed) {
        this.store = store;
        this.onValueChange = onValueChange;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        Integer num = (Integer) o1;
        int changedFlags;
        // getClass makes a null Integer fail with a NullPointerException; its value is otherwise
        // ignored.
        num.getClass();
        // The flags passed on come from the fixed constant 385, not from the incoming Integer.
        changedFlags = b0.L0_2.a(385);
        SubtitleSettingsComponents.SubtitleSettingsSections(this.store, this.onValueChange, this.value, composer, changedFlags);
        return O5.F_2.a;
    }
}
