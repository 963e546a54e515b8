/*
 * Index-selection callback for the subtitle background option. It unboxes the chosen index, wraps
 * it with the option entries in a SubtitleStyleUpdate and applies that update to the subtitle
 * prefs store under the key background.
 */
package com.garretec.mobile.ui.settings;

import app.appearance.SubtitlePrefsStore;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class BackgroundOptionSelector implements Function1<Integer, Unit> {
    public final SubtitlePrefsStore $builder;
    public final EnumEntries $options;

    public BackgroundOptionSelector(SubtitlePrefsStore builder, EnumEntries options) {
        this.$builder = builder;
        this.$options = options;
    }

    @Override
    public final Unit invoke(Integer indexArg) {
        // A null index throws NullPointerException when it is unboxed.
        int index = ((Number) indexArg).intValue();

        SubtitleStyleUpdate update = new SubtitleStyleUpdate(this.$options, index);

        this.$builder.updateSettings("background", update);

        return Unit.INSTANCE;
    }
}
