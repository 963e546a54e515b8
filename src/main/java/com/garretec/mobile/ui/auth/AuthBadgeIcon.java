/*
 * Draws one of two vectors through z1_2.b, chosen by isSuccess and tinted with tint.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class AuthBadgeIcon implements Function2 {
    public final long tint;
    public final Boolean isSuccess;

    public AuthBadgeIcon(Boolean bool, long j) {
        this.isSuccess = bool;
        this.tint = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        if (composer.D(1 & intValue, 2 != (intValue & 3))) {
            // isSuccess is a boxed Boolean, so null throws NullPointerException at unboxing. True
            // selects U.b0_2.a() and false selects U.a0_2.a(); the constants 48 and 4 stay the
            // same either way.
            z1_2.b(this.isSuccess.booleanValue() ? U.b0_2.a() : U.a0_2.a(), null, null, this.tint, composer, 48, 4);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
