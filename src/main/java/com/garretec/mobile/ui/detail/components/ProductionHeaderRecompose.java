/*
 * Replays a captured enabled flag and modifier into CompanyComponents.ProductionHeader each time
 * invoke is called with a Composer and an int. invoke casts the composer and unboxes the int, then
 * invokeContent makes the call with flags from ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ProductionHeaderRecompose implements Function2 {
    public final boolean enabled;
    public final Modifier.Companion modifier;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        boolean enabled = this.enabled;
        Modifier.Companion modifier = this.modifier;
        // Unit.INSTANCE is returned once ProductionHeader returns.
        CompanyComponents.ProductionHeader(enabled, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public ProductionHeaderRecompose(boolean enabled, Modifier.Companion modifier, int changed) {
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
