/*
 * Wraps a header string; each invoke calls SubtitleMenuKt.sectionHeader with it, the composer and
 * the fixed flag b0.L0_2.a(1).
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextContent implements Function2 {
    public final String text;

    public TextContent(String text, int i) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        SubtitleMenuKt.sectionHeader(this.text, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
