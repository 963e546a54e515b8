/*
 * Draws a 24-unit episode-list icon whose tint follows the tinted flag, building the vector image
 * once and keeping it in a static field for later calls.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class EpisodeListButtonIcon implements Function2 {
    /**
     * True selects a fixed color constant for the icon, false selects v0.i0_2.d.
     */
    public final boolean tinted;

    public EpisodeListButtonIcon(boolean z) {
        this.tinted = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            B0.d_2 icon = U.A_2.a;
            // Build and cache the icon vector on first use
            if (icon == null) {
                // The builder gets the name "Filled.FormatListNumbered" and 24 for both the size
                // and the viewport values, with 96 as its mask.
                B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.FormatListNumbered", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false,
                        96);
                int defaultFill = B0.n_2.a;
                v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                B0.e_2 path = new B0.e_2();
                path.h(2.0F, 17.0F);
                path.e(2.0F);
                path.l(0.5F);
                path.f(3.0F, 17.5F);
                path.l(1.0F);
                path.e(1.0F);
                path.l(0.5F);
                path.f(2.0F, 19.0F);
                path.l(1.0F);
                path.e(3.0F);
                path.l(-4.0F);
                path.f(2.0F, 16.0F);
                path.l(1.0F);
                path.a();
                path.h(3.0F, 8.0F);
                path.e(1.0F);
                path.f(4.0F, 4.0F);
                path.f(2.0F, 4.0F);
                path.l(1.0F);
                path.e(1.0F);
                path.l(3.0F);
                path.a();
                path.h(2.0F, 11.0F);
                path.e(1.8F);
                path.f(2.0F, 13.1F);
                path.l(0.9F);
                path.e(3.0F);
                path.l(-1.0F);
                path.f(3.2F, 13.0F);
                path.f(5.0F, 10.9F);
                path.f(5.0F, 10.0F);
                U.u_2.a(path, 2.0F, 10.0F, 1.0F);
                path.h(7.0F, 5.0F);
                path.l(2.0F);
                path.e(14.0F);
                path.f(21.0F, 5.0F);
                path.f(7.0F, 5.0F);
                path.a();
                path.h(7.0F, 19.0F);
                path.e(14.0F);
                path.l(-2.0F);
                U.u_2.a(path, 7.0F, 17.0F, 2.0F);
                path.h(7.0F, 13.0F);
                path.e(14.0F);
                path.l(-2.0F);
                U.u_2.a(path, 7.0F, 11.0F, 2.0F);
                // The path data is added to the builder with a single solid fill before the image
                // is built.
                B0.d_2.a_2.a(builder, path.a, 0, fill);
                icon = builder.b();
                // Storing the built image in the static field means later invocations find it
                // non-null and skip the path building. Every instance shares this one image.
                U.A_2.a = icon;
            }
            // The content description comes from the episode_list_button string, so the icon is
            // not silent to accessibility services.
            String description = S0.e_2.b(composer, res.Strings.episode_list_button);
            long tint = this.tinted ? v0.k0_2.c(4290479868L) : v0.i0_2.d;
            androidx.compose.material3.z1_2.b(icon, description, androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 24), tint,
                    composer, 384, 0);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
