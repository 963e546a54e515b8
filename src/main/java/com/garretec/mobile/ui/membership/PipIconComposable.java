/*
 * Two composable icon bodies chosen by variant. Variant 0 draws the vector from T.a_2.a() in
 * GarretecPalette white, with null as the second argument. Any other value draws a
 * picture-in-picture vector in color v0.i0_2.d and builds that vector the first time it is needed.
 * Each branch draws only when composer.D returns true for the changed flags, and calls
 * composer.x() otherwise.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import com.garretec.mobile.ui.player.components.PlayerComponentLambdas;
import com.garretec.mobile.ui.theme.GarretecPalette;

public final class PipIconComposable implements Function2 {
    public final int variant;

    public PipIconComposable(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The same result object is returned from either branch.
        Object result = O5.F_2.a;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                ScreenComposableLambdas screenLambdas = ScreenComposableLambdas.INSTANCE;
                // The arguments are the low bit of changed and whether the low two bits differ
                // from 2. For example, changed 1 gives (1, true) and changed 2 gives (0, false).
                if (composer.D(1 & changed, (changed & 3) != 2)) {
                    z1_2.b(T.a_2.a(), null, null, GarretecPalette.getGarretecWhite(), composer, 3120, 4);
                } else {
                    composer.x();
                }
                break;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                PlayerComponentLambdas playerLambdas = PlayerComponentLambdas.INSTANCE;
                if (composer2.D(1 & changed2, (changed2 & 3) != 2)) {
                    // Builds the picture-in-picture icon once and caches it.
                    B0.d_2 imageVector = U.O_2.a;
                    // The cached value is a static field, so the vector is built once and then
                    // shared by every instance and every composition; later calls skip the builder
                    // entirely.
                    if (imageVector == null) {
                        // The builder is set up with the name "Filled.PictureInPicture" and four
                        // values of 24; the remaining arguments are passed as given.
                        B0.d_2.a_2 builder = new B0.d_2.a_2("Filled.PictureInPicture", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = B0.n_2.a;
                        v0.L0_2 solidColor = new v0.L0_2(v0.i0_2.b);
                        // One path builder receives every call below, and its result is handed on
                        // only after the last call.
                        B0.e_2 pathBuilder = new B0.e_2();
                        pathBuilder.h(19.0f, 7.0f);
                        pathBuilder.e(-8.0f);
                        pathBuilder.l(6.0f);
                        pathBuilder.e(8.0f);
                        pathBuilder.f(19.0f, 7.0f);
                        pathBuilder.a();
                        pathBuilder.h(21.0f, 3.0f);
                        pathBuilder.f(3.0f, 3.0f);
                        pathBuilder.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.l(14.0f);
                        pathBuilder.c(0.0f, 1.1f, 0.9f, 1.98f, 2.0f, 1.98f);
                        pathBuilder.e(18.0f);
                        pathBuilder.c(1.1f, 0.0f, 2.0f, -0.88f, 2.0f, -1.98f);
                        pathBuilder.f(23.0f, 5.0f);
                        pathBuilder.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder.a();
                        pathBuilder.h(21.0f, 19.01f);
                        pathBuilder.f(3.0f, 19.01f);
                        pathBuilder.f(3.0f, 4.98f);
                        pathBuilder.e(18.0f);
                        pathBuilder.l(14.03f);
                        pathBuilder.a();
                        B0.d_2.a_2.a(builder, pathBuilder.a, 0, solidColor);
                        imageVector = builder.b();
                        // The vector is stored before drawing, so the next invocation finds it
                        // non-null and skips the build.
                        U.O_2.a = imageVector;
                    }
                    // The icon goes in with the player_pip resource through S0.e_2.b, a modifier
                    // from W0_2.m with 28, and color v0.i0_2.d.
                    z1_2.b(imageVector, S0.e_2.b(composer2, R4.g_2.player_pip), androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 28), v0.i0_2.d, composer2, 3456, 0);
                } else {
                    composer2.x();
                }
                break;
        }
        return result;
    }
}
