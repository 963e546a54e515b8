package com.garretec.mobile.ui.settings;

import appearance.OptionBuilder;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

import resultutils.UnitValue;

/**
 * Applies a SubtitleStyleUpdate for the chosen entry under the "background" key. No bounds check
 * happens here; the index goes to SubtitleStyleUpdate as received.
 */
public final class BackgroundOptionSelector implements Function1 {
    public final OptionBuilder $builder;
    public final EnumEntries $options;

    public BackgroundOptionSelector(OptionBuilder builder, EnumEntries options) {
        this.$builder = builder;
        this.$options = options;
    }

    @Override
    public final Object invoke(Object indexArg) {
        int index = ((Number) indexArg).intValue();

        SubtitleStyleUpdate update = new SubtitleStyleUpdate(this.$options, index);

        this.$builder.updateSettings("background", update);

        return UnitValue.instance;
    }
}
