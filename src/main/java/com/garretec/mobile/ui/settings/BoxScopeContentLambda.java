/*
 * Holds the arguments of a DanmakuPreviewKt.PreviewFrame call so the frame can be drawn again
 * later with the same box scope, enabled flag and font scale. The int given to invoke is unboxed
 * but not used.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import core.UnitValue;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class BoxScopeContentLambda implements Function2 {
    public final BoxScope boxScope;
    public final boolean enabled;
    public final float fontScale;
    public final int changed;

    public BoxScopeContentLambda(BoxScope boxScope, boolean enabled, float fontScale, int changed) {
        this.boxScope = boxScope;
        this.enabled = enabled;
        this.fontScale = fontScale;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // The flags passed on come from the stored changed value with its lowest bit set and then
        // run through ChangedFlags.markChanged; for example, a changed of 6 becomes 7.
        int flags = ChangedFlags.markChanged(this.changed | 1);
        DanmakuPreviewKt.PreviewFrame(this.boxScope, this.enabled, this.fontScale, composer, flags);
        return UnitValue.value;
    }
}
