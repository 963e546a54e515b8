/*
 * Recomposition lambda that calls AddSourceScreenKt.BaiduSourceButton again with the captured
 * callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class ScreenWrapperContent implements Function2 {
    public final Function0 $content;

    public ScreenWrapperContent(int i, Function0 function0) {
        this.$content = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are always ChangedFlags.update(1), and the Integer argument only
        // gets a null check.
        AddSourceScreenKt.BaiduSourceButton(this.$content, composer, ChangedFlags.update(1));
        return O5.F_2.a;
    }
}
