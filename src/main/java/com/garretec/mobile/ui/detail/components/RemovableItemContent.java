/*
 * Re-runs HeartOverlayKt.HeartBurst for one FloatingHeart and its removal callback, so a single
 * heart can be recomposed on its own.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemovableItemContent implements Function2 {
    public final FloatingHeart $item;
    public final Function0 $onRemove;

    public RemovableItemContent(FloatingHeart floatingHeart, Function0 function0, int i) {
        this.$item = floatingHeart;
        this.$onRemove = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The callback is passed through unchanged. The int argument is ignored and flags come
        // from 1.
        HeartOverlayKt.HeartBurst(this.$item, this.$onRemove, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
