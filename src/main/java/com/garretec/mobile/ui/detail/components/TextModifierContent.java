/*
 * Composable lambda that renders DetailScreenComponents.HeroTagline with a stored text and
 * modifier, forwarding the stored changed value with its low bit set.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import common.UnitValue;

import kotlin.jvm.functions.Function2;

import runtime.ChangedFlags;

public final class TextModifierContent implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int changed;

    public TextModifierContent(String str, Modifier modifier, int i) {
        this.text = str;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String str = this.text;
        Modifier modifier = this.modifier;
        // changed | 1 keeps every other bit, so a stored 48 becomes 49.
        DetailScreenComponents.HeroTagline(str, modifier, (Composer) obj, ChangedFlags.update(this.changed | 1));
        return UnitValue.INSTANCE;
    }
}
