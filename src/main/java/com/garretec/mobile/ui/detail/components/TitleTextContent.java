/*
 * Replays DetailTextSections.ExpandableText for a stored string and modifier, keeping the caller's
 * change flags.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleTextContent implements Function2 {
    public final Modifier.a_2 $modifier;
    public final int $$changed;
    public final String $text;

    public TitleTextContent(String str, Modifier.a_2 modifier, int i) {
        this.$text = str;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit is set on the stored flags before updateChangedFlags, and the int
        // argument to invoke is ignored.
        DetailTextSections.ExpandableText(this.$text, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
