/*
 * Slider change callback that stores a SubtitleFontScaler built from the new Float value under the
 * "font_size" key through OptionBuilder.updateSettings, then sets the shared MutableState to null.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import options.OptionBuilder;

public final class FontSizeChangeHandler implements Function1 {
    public final OptionBuilder optionBuilder;
    public final MutableState valueState;

    public FontSizeChangeHandler(OptionBuilder optionBuilder, MutableState valueState) {
        this.optionBuilder = optionBuilder;
        this.valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Float; any other type throws ClassCastException at the cast.
        this.optionBuilder.updateSettings("font_size", new SubtitleFontScaler(((Float) obj).floatValue()));
        this.valueState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
