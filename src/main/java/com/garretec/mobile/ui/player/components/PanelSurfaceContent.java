/*
 * Composable body that draws a surface and places a PanelSurfaceInnerContent inside it. The inner
 * content is built from the stored position function, padding and loading supplier. This outer
 * body owns only the surface's size, shape and color; all three stored values are forwarded to the
 * inner content unchanged.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.material3.p5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PanelSurfaceContent implements Function2 {
    public final float padding;
    public final Function1 currentPosition;
    public final Function0 isLoading;

    /**
     * The constructor takes currentPosition before padding, while the fields are declared with
     * padding first. Callers must follow the parameter order.
     */
    public PanelSurfaceContent(Function1 currentPosition, float padding, Function0 isLoading) {
        this.padding = padding;
        this.currentPosition = currentPosition;
        this.isLoading = isLoading;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        int intValue = ((Integer) rawChanged).intValue();
        // D's result, from bit 0 of the flags and whether the low two bits differ from 2, picks
        // between drawing the surface and calling composer.x.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The modifier is built inside-out: W0_2.q is applied to the base Modifier with 100,
            // and the result is then wrapped by W0_2.i with 280.
            Modifier modifier = androidx.compose.foundation.layout.W0_2.i(0.0f, 280, 1, androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 100));
            G.d_2 shape = G.e_2.b(12);
            // 0xCC1A1A1A
            long color = v0.k0_2.c(3424262682L);
            final float padding = this.padding;
            final Function1 currentPosition = this.currentPosition;
            final Function0 isLoading = this.isLoading;
            // The inner content is wrapped by i0.i_2.c under the key 1745246427 and passed as the
            // Function2 argument of p5_2.a, after the shape, the color and the value 8.
            p5_2.a(modifier, shape, color, 0L, 8, 0.0f, null, (Function2) i0.i_2.c(1745246427, new PanelSurfaceInnerContent(currentPosition, padding, isLoading), composer), composer, 12607872, 104);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
