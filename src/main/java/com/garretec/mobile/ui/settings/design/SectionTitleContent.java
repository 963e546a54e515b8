/*
 * Holds a content value and, when invoked with a Composer, passes it to
 * SettingsComponents2.SettingsSection with the fixed value 7 run through L0_2.a rather than a
 * stored changed mask.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class SectionTitleContent implements Function2 {
    public final i0.h_2 $content;

    public SectionTitleContent(i0.h_2 content, int changed) {
        this.$content = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        SettingsComponents2.SettingsSection(this.$content, (Composer) composerObject, L0_2.a(7));
        return O5.F_2.a;
    }
}
