/*
 * Draws the stored vector through z1_2.b with the stored tint, both fixed at construction.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AuthLogoIcon implements Function2 {
    public final B0.d_2 icon;
    public final long tint;

    public AuthLogoIcon(B0.d_2 imageVector, long j) {
        this.icon = imageVector;
        this.tint = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // An int whose two low bits are 2 passes (0, false); when the call returns false,
        // composer.x runs and z1_2.b is skipped.
        if (composer.D(1 & intValue, 2 != (intValue & 3))) {
            // Only icon and tint vary between instances; 48 and 4 are fixed.
            z1_2.b(this.icon, null, null, this.tint, composer, 48, 4);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
