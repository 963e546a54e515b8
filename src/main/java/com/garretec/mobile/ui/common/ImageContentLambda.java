/*
 * Composable callback that calls CoverImageKt.CoverImage again with the captured model, content
 * description and modifier, using the Composer given as its first argument.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ImageContentLambda implements Function2 {
    public final Object $model;
    public final String $contentDescription;
    public final Modifier $modifier;
    public final int $$changed;

    public ImageContentLambda(Object $model, String $contentDescription, Modifier $modifier, int $$changed) {
        this.$model = $model;
        this.$contentDescription = $contentDescription;
        this.$modifier = $modifier;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is ORed into the captured changed value before L0_2.a, so a captured 6 becomes 7
        // and a captured 7 stays 7.
        CoverImageKt.CoverImage(this.$model, this.$contentDescription, this.$modifier, composer, L0_2.a(this.$$changed | 1));
        return O5.F_2.a;
    }
}
