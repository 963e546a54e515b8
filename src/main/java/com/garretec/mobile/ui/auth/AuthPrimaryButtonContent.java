/*
 * Passes onClick and a composable lambda wrapping AuthStatusIcon(enabled, color) to y1_2.a. The
 * click handler and the icon inputs are therefore fixed when this object is built.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AuthPrimaryButtonContent implements Function2 {
    public final long color;
    public final Boolean enabled;
    public final Function0 onClick;

    public AuthPrimaryButtonContent(Function0 function0, Boolean bool, long j) {
        this.onClick = function0;
        this.enabled = bool;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // An int of 2 gives (0, false) and 3 gives (1, true). When the call returns false,
        // composer.x runs instead and y1_2.a is not called.
        if (composer.D(1 & intValue, 2 != (intValue & 3))) {
            // The key 1793473225 passed to i0.i_2.c ties this icon lambda to this call site.
            y1_2.a(this.onClick, null, false, null, i0.i_2.c(1793473225, new AuthStatusIcon(this.enabled, this.color), composer), composer, 196608, 30);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
