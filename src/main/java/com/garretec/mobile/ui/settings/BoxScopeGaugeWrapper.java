/*
 * Forwards a box scope, an enabled flag and three float measures to
 * DanmakuPreviewKt.PreviewOffsetLayer, deriving the change value from the flags captured at
 * construction instead of the one it receives.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class BoxScopeGaugeWrapper implements Function2 {
    public final BoxScope boxScope;
    public final float minWidth;
    public final float maxWidth;
    public final float spacing;
    public final int flags;
    public final boolean enabled;

    /**
     * Argument order differs from field order: enabled comes second, right after boxScope.
     */
    public BoxScopeGaugeWrapper(BoxScope boxScope, boolean enabled, float minWidth, float maxWidth, float spacing, int flags) {
        this.boxScope = boxScope;
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.spacing = spacing;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // flags | 1 sets the lowest bit before b0.L0_2.a; for example, captured flags 6 become 7.
        int changed = b0.L0_2.a(this.flags | 1);
        DanmakuPreviewKt.PreviewOffsetLayer(this.boxScope, this.enabled, this.minWidth, this.maxWidth, this.spacing, composer, changed);
        return O5.F_2.a;
    }
}
