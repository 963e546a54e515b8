/*
 * Forwards the held content to DetailScreenKt.FillColumn inside a composable lambda, passing the
 * composer and a flag word computed from the constant 7.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class DetailContentComposable implements Function2 {
    public final i0.h_2 content;

    public DetailContentComposable(i0.h_2 content, int n) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        int n = b0.L0_2.a(7);
        DetailScreenKt.FillColumn(this.content, composer, n);
        return O5.F_2.a;
    }
}
