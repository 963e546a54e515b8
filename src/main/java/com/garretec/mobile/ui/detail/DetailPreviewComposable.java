/*
 * Composable lambda that renders DetailScreenKt.LoadingContent with the given composer and a flag
 * word computed from 1, ignoring its own int argument.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class DetailPreviewComposable implements Function2 {
    public DetailPreviewComposable() {
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        DetailScreenKt.LoadingContent(composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
