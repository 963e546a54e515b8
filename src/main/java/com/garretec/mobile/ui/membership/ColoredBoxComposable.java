/*
 * Replays a GlowCircle call as a two-argument composable, passing the stored size, color and
 * modifier together with the composer given on each invocation.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ColoredBoxComposable implements Function2 {
    public final long color;
    public final Modifier modifier;
    public final float size;

    public ColoredBoxComposable(float size, int changed, long color, Modifier modifier) {
        this.color = color;
        this.modifier = modifier;
        this.size = size;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj2 is not read, and the flag argument always comes from the constant 391.
        MembershipScreenKt.GlowCircle(this.size, b0.L0_2.a(391), this.color, (Composer) obj, this.modifier);
        return O5.F_2.a;
    }
}
