/*
 * Composable callback with no captured state: it calls SurfaceContentKt.SurfaceContent with the
 * given Composer and L0_2.a(1).
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class PreviewLambda implements Function2 {
    public PreviewLambda() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        SurfaceContentKt.SurfaceContent(composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
