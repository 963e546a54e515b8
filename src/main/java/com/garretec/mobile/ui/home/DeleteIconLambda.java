/*
 * Composable content that passes the vector icon named Filled.Delete to a material3 call, or skips
 * its group when the composer check on the changed bits fails.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteIconLambda implements Function2 {
    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) changedObj;
        com.garretec.mobile.ui.home.DiscoverSpacer spacer = com.garretec.mobile.ui.home.DiscoverSpacer.INSTANCE;
        // The first argument is bit 0 of changed and the second is true unless bits 0 and 1 equal
        // 2; e.g. changed 2 gives (0, false) and changed 3 gives (1, true). A false result takes
        // the skip branch.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            B0.d_2 icon = U.p_2.a;
            // Builds the filled delete icon once and caches it for later compositions.
            if (icon == null) {
                B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.Delete", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int intValue = B0.n_2.a;
                v0.L0_2 fill = new v0.L0_2(v0.i0_2.b);
                B0.e_2 pathBuilder = U.h_2.a(6.0F, 19.0F);
                pathBuilder.c(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                pathBuilder.e(8.0F);
                pathBuilder.c(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                pathBuilder.k(7.0F);
                pathBuilder.d(6.0F);
                pathBuilder.l(12.0F);
                pathBuilder.a();
                pathBuilder.h(19.0F, 4.0F);
                pathBuilder.e(-3.5F);
                pathBuilder.g(-1.0F, -1.0F);
                pathBuilder.e(-5.0F);
                pathBuilder.g(-1.0F, 1.0F);
                pathBuilder.d(5.0F);
                pathBuilder.l(2.0F);
                pathBuilder.e(14.0F);
                pathBuilder.k(4.0F);
                pathBuilder.a();
                B0.d_2.a_2.a(builder, pathBuilder.a, 0, fill);
                icon = builder.b();
                // Stored only after b() has returned the finished icon, so the null check above
                // sees either null or a complete icon, never a half-built one.
                U.p_2.a = icon;
            }
            // Reached both after a fresh build and with the stored icon, so every composition that
            // runs the group draws the same instance.
            androidx.compose.material3.z1_2.b(icon, null, null, 0L, composer, 48, 12);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
