/*
 * A slider change callback for subtitle font size. It unboxes the Float it receives, wraps it in a
 * SubtitleFontSizeUpdate, stores it in the preferences under "font_size", and then sets the shared
 * state to null.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.MutableState;

import app.appearance.SubtitlePrefsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FontSizeChangeHandler implements Function1 {
    public final MutableState fontSizeState;
    public final SubtitlePrefsStore settingsStore;

    public FontSizeChangeHandler(SubtitlePrefsStore subtitlePrefsStore, MutableState fontSizeState) {
        this.settingsStore = subtitlePrefsStore;
        this.fontSizeState = fontSizeState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Float: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        float floatValue = (Float) obj;
        SubtitleFontSizeUpdate subtitleFontSizeUpdate = new SubtitleFontSizeUpdate(floatValue);
        settingsStore.updateSettings("font_size", subtitleFontSizeUpdate);
        fontSizeState.setValue(null);
        return Unit.INSTANCE;
    }
}
