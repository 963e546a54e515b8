/*
 * Picks one of two vectors from a Boolean and passes it, with a fixed long tint, to z1_2.b when
 * composer.D returns true. Otherwise it calls composer.x().
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import O5.F_2;

public final class ToggleIconContent implements Function2 {
    public final Boolean $imageVector;
    public final long $tint;

    public ToggleIconContent(Boolean bool, long j) {
        this.$imageVector = bool;
        this.$tint = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // true selects U.b0_2.a() and false selects U.a0_2.a(). A null $imageVector throws
            // NullPointerException on unboxing.
            z1_2.b(this.$imageVector.booleanValue() ? U.b0_2.a() : U.a0_2.a(), null, null, this.$tint, composer, 48, 4);
        } else {
            composer.x();
        }
        return F_2.a;
    }
}
