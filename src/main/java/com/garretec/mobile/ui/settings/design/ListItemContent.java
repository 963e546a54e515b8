/*
 * Captures a name, a Modifier.a_2 and a content value, and when invoked with a Composer forwards
 * them to TextComponents.LiveLabel. The flag argument is always the fixed 385 passed through
 * L0_2.a rather than a value taken from the constructor, so the changed argument it receives does
 * not alter the call.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ListItemContent implements Function2 {
    public final Modifier.a_2 $fullHeight;
    public final i0.h_2 $content;
    public final String $name;

    public ListItemContent(String name, Modifier.a_2 fullHeight, i0.h_2 content, int changed) {
        this.$name = name;
        this.$fullHeight = fullHeight;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        TextComponents.LiveLabel(this.$name, this.$fullHeight, this.$content, (Composer) composerObject, L0_2.a(385));
        return O5.F_2.a;
    }
}
