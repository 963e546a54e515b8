/*
 * Slider change callback that stores a SubtitleSizeUpdater built from the new Float value under
 * the "position" key through OptionBuilder.updateSettings, then sets the shared MutableState to
 * null.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import options.OptionBuilder;

public final class PositionChangeHandler implements Function1 {
    public final OptionBuilder optionBuilder;
    public final MutableState valueState;

    public PositionChangeHandler(OptionBuilder optionBuilder, MutableState valueState) {
        this.optionBuilder = optionBuilder;
        this.valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a Float; any other type throws ClassCastException at the cast.
        this.optionBuilder.updateSettings("position", new SubtitleSizeUpdater(((Float) obj).floatValue()));
        this.valueState.setValue(null);
        return kotlin.Unit.INSTANCE;
    }
}
