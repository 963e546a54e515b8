/*
 * Has no state. Invoking it casts the first argument to Composer and calls
 * DanmakuComposables.versionLabel with it and b0.L0_2.a(1), then returns O5.F_2.a.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class DefaultPreviewContent implements Function2 {
    public DefaultPreviewContent() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        DanmakuComposables.versionLabel(composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
