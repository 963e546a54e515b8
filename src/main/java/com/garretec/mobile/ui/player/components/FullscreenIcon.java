/*
 * Draws the player's fullscreen toggle icon as a composable lambda, choosing between two vector
 * icons and two label strings by the mode captured at construction. Each vector is assembled step
 * by step the first time its branch runs and then kept in a static slot, so later invocations
 * reuse the cached instance. The chosen icon, the looked-up label, a modifier from W0_2.m with 36
 * and the tint v0.i0_2.d then go to the material3 icon call.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class FullscreenIcon implements Function2 {
    public final int mode;

    public FullscreenIcon(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        // The body runs only when composer.D returns true for the low bit and for the test that
        // the low two bits are not 2. For changedFlags 2 that second argument is false. When D
        // returns false, only composer.x() runs, so no icon is built or drawn.
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            int i = this.mode;
            // Icon vectors are built once and cached
            B0.d_2 composeIcons;
            // Only mode 4 picks the exit icon; every other value, for example 0 or 5, falls to the
            // plain fullscreen icon below.
            if (i == 4) {
                composeIcons = U.B_2.a;
                if (composeIcons == null) {
                    // A null U.B_2.a means this icon has not been built yet in this process. The
                    // builder is named "Filled.FullscreenExit" and the steps below fix its
                    // outline, so any edit changes the one shared instance that all later calls
                    // reuse.
                    B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.FullscreenExit", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false,
                            96);
                    int fillType = B0.n_2.a;
                    v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                    B0.e_2 path = new B0.e_2();
                    path.h(5.0F, 16.0F);
                    path.e(3.0F);
                    path.l(3.0F);
                    path.e(2.0F);
                    path.l(-5.0F);
                    path.f(5.0F, 14.0F);
                    path.l(2.0F);
                    path.a();
                    path.h(8.0F, 8.0F);
                    path.f(5.0F, 8.0F);
                    path.l(2.0F);
                    path.e(5.0F);
                    path.f(10.0F, 5.0F);
                    U.u_2.a(path, 8.0F, 5.0F, 3.0F);
                    path.h(14.0F, 19.0F);
                    path.e(2.0F);
                    path.l(-3.0F);
                    path.e(3.0F);
                    path.l(-2.0F);
                    path.e(-5.0F);
                    path.l(5.0F);
                    path.a();
                    path.h(16.0F, 8.0F);
                    path.f(16.0F, 5.0F);
                    path.e(-2.0F);
                    path.l(5.0F);
                    path.e(5.0F);
                    path.f(19.0F, 8.0F);
                    path.e(-3.0F);
                    path.a();
                    B0.d_2.a_2.a(builder, path.a, 0, fill);
                    composeIcons = builder.b();
                    U.B_2.a = composeIcons;
                }
            } else {
                // The plain icon has its own cache slot, U.C_2.a, so both icons can be cached side
                // by side, and switching modes does not rebuild one that is already built.
                composeIcons = U.C_2.a;
                if (composeIcons == null) {
                    B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.Fullscreen", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillType = B0.n_2.a;
                    v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                    B0.e_2 path = new B0.e_2();
                    path.h(7.0F, 14.0F);
                    path.f(5.0F, 14.0F);
                    path.l(5.0F);
                    path.e(5.0F);
                    path.l(-2.0F);
                    path.f(7.0F, 17.0F);
                    path.l(-3.0F);
                    path.a();
                    path.h(5.0F, 10.0F);
                    path.e(2.0F);
                    path.f(7.0F, 7.0F);
                    path.e(3.0F);
                    path.f(10.0F, 5.0F);
                    U.u_2.a(path, 5.0F, 5.0F, 5.0F);
                    path.h(17.0F, 17.0F);
                    path.e(-3.0F);
                    path.l(2.0F);
                    path.e(5.0F);
                    path.l(-5.0F);
                    path.e(-2.0F);
                    path.l(3.0F);
                    path.a();
                    path.h(14.0F, 5.0F);
                    path.l(2.0F);
                    path.e(3.0F);
                    path.l(3.0F);
                    path.e(2.0F);
                    path.f(19.0F, 5.0F);
                    path.e(-5.0F);
                    path.a();
                    B0.d_2.a_2.a(builder, path.a, 0, fill);
                    composeIcons = builder.b();
                    U.C_2.a = composeIcons;
                }
            }
            int labelRes;
            // The mode is tested again for the label, so mode 4 pairs the exit icon with
            // player_scale_fit and any other mode pairs the plain icon with player_scale_fill.
            // Both tests must change together.
            if (i == 4) {
                composer.N(298384353);
                labelRes = StringResources.player_scale_fit;
            } else {
                composer.N(298385858);
                labelRes = StringResources.player_scale_fill;
            }
            String str = S0.e_2.b(composer, labelRes);
            composer.E();
            long tint = v0.i0_2.d;
            androidx.compose.material3.z1_2.b(composeIcons, str, androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 36), tint,
                    composer, 3456, 0);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
