/*
 * Passes a d_2 and a long tint, both fixed at construction, to z1_2.b instead of reading a theme
 * colour. This happens only when composer.D returns true; otherwise composer.x() is called.
 */
package com.garretec.mobile.ui.auth;

import B0.d_2;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class IconWithTint implements Function2 {
    public final d_2 painter;
    public final long tint;

    public IconWithTint(d_2 imageVector, long j) {
        this.painter = imageVector;
        this.tint = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // For example, flags 2 give D the arguments 0 and false.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            z1_2.b(this.painter, null, null, this.tint, composer, 48, 4);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
