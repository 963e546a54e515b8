/*
 * Draws the player lock toggle icon as a composable lambda, choosing icon and label from the
 * boolean captured at construction. When unlocked is true, the icon comes from U.J_2.a() and the
 * label is player_unlock. When it is false, the "Filled.LockOpen" vector is built once into the
 * static slot U.K_2.a and reused, with the label player_lock. The result goes to the material3
 * icon call with a modifier from W0_2.m with 28 and the tint v0.i0_2.d.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.StringResources;

public final class LockIcon implements Function2 {
    public final boolean unlocked;

    public LockIcon(boolean z) {
        this.unlocked = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        // This is the same gate as in the fullscreen icon: when composer.D returns false, only
        // composer.x() runs and nothing below is evaluated.
        if (composer.D(changedFlags & 1, (changedFlags & 3) != 2)) {
            boolean unlocked = this.unlocked;
            B0.d_2 icon;
            if (unlocked) {
                icon = U.J_2.a();
            } else {
                // Icon vector is built once and cached
                icon = U.K_2.a;
                // The vector is built only on the first false-branch call in the process. The
                // steps below fix its outline, and any edit applies to the one shared cached
                // instance.
                if (icon == null) {
                    B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.LockOpen", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                    int fillType = B0.n_2.a;
                    v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                    B0.e_2 path = U.h_2.a(12.0F, 17.0F);
                    path.c(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                    path.j(-0.9F, -2.0F, -2.0F, -2.0F);
                    path.j(-2.0F, 0.9F, -2.0F, 2.0F);
                    path.j(0.9F, 2.0F, 2.0F, 2.0F);
                    path.a();
                    path.h(18.0F, 8.0F);
                    path.e(-1.0F);
                    path.f(17.0F, 6.0F);
                    path.c(0.0F, -2.76F, -2.24F, -5.0F, -5.0F, -5.0F);
                    path.i(7.0F, 3.24F, 7.0F, 6.0F);
                    path.e(1.9F);
                    path.c(0.0F, -1.71F, 1.39F, -3.1F, 3.1F, -3.1F);
                    path.c(1.71F, 0.0F, 3.1F, 1.39F, 3.1F, 3.1F);
                    path.l(2.0F);
                    path.f(6.0F, 8.0F);
                    path.c(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                    path.l(10.0F);
                    path.c(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                    path.e(12.0F);
                    path.c(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                    path.f(20.0F, 10.0F);
                    path.c(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                    path.a();
                    path.h(18.0F, 20.0F);
                    path.f(6.0F, 20.0F);
                    path.f(6.0F, 10.0F);
                    path.e(12.0F);
                    path.l(10.0F);
                    path.a();
                    B0.d_2.a_2.a(builder, path.a, 0, fill);
                    icon = builder.b();
                    U.K_2.a = icon;
                }
            }
            int labelRes;
            // The flag is checked a second time for the label, and that check must stay in step
            // with the icon choice above. Each branch makes one N call before the single E call
            // after the lookup, so any added branch should keep that shape.
            if (unlocked) {
                composer.N(42150619);
                labelRes = StringResources.player_unlock;
            } else {
                composer.N(42152025);
                labelRes = StringResources.player_lock;
            }
            String label = S0.e_2.b(composer, labelRes);
            composer.E();
            long tint = v0.i0_2.d;
            androidx.compose.material3.z1_2.b(icon, label, androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 28), tint,
                    composer, 3456, 0);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
