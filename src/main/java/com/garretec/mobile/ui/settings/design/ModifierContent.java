/*
 * Holds a Modifier.a_2 and, when invoked with a Composer, passes it to SettingsBackground together
 * with the fixed value 1 run through L0_2.a; the second invoke argument is not read.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {
    public final Modifier.a_2 $content;

    public ModifierContent(Modifier.a_2 content, int changed) {
        this.$content = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        SettingsBackgroundKt.SettingsBackground(this.$content, (Composer) composerObject, L0_2.a(1));
        return O5.F_2.a;
    }
}
