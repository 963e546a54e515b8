/*
 * Puts three bodies behind one Function2 and picks one by variant on every invoke: 0 draws an icon
 * labelled "Back", 1 runs ThemeEffects.StatusBarEffect, and any other value delegates to
 * ConnectionOptions.b.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ThemeEffects;

import io.ktor.http.cio.ConnectionOptions;

import kotlin.jvm.functions.Function2;

public final class PreviewContent implements Function2 {
    public final int variant;

    // The single-argument form always selects the theme variant.
    public PreviewContent(int i) {
        this.variant = 1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The default branch casts p1 to O5.n_2 and p2 to Integer instead of to Composer, so a
        // wrong argument type fails with ClassCastException.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) p1;
                int changed = ((Number) p2).intValue();
                FailureTextLambda failureTextLambda = FailureTextLambda.INSTANCE;
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    androidx.compose.material3.z1_2.b(U.c_2.a(), "Back", null, v0.i0_2.d, composer, 3120, 4);
                } else {
                    composer.x();
                }
                return O5.F_2.a;
            case 1:
                ((Number) p2).intValue();
                ThemeEffects.StatusBarEffect((Composer) p1, b0.L0_2.a(1));
                return O5.F_2.a;
            default:
                return ConnectionOptions.b((O5.n_2) p1, (Integer) p2);
        }
    }

    /**
     * The byte is not stored; it only gives this constructor a signature distinct from
     * PreviewContent(int), which always sets variant 1.
     */
    public PreviewContent(int i, byte b) {
        this.variant = i;
    }
}
