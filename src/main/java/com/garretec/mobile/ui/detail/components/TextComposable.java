/*
 * Keeps one string and, when invoked with a Composer, renders it through
 * DetailComponentsKt.MetadataText.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final String text;

    public TextComposable(String str, int i) {
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second invoke argument is ignored, and the final argument is built from the constant
        // 1.
        DetailComponentsKt.MetadataText(this.text, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
