/*
 * Composable lambda that, when the composer allows drawing, passes the held dismiss callback and
 * the lambda from DetailLambdas.getNoSeasonsLambda() as content to y1_2.a. Otherwise it takes the
 * composer's other branch.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailSnackbarComposable implements Function2 {
    public final Function0 onDismiss;

    public DetailSnackbarComposable(Function0 function0) {
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        int n = (Integer)object2;
        // Uses the same gate as the other composables here: the low bit of n, and whether n's two
        // low bits differ from 2.
        if (composer.D(n & 1, (n & 3) != 2)) {
            DetailLambdas.INSTANCE.getClass();
            object2 = DetailLambdas.getNoSeasonsLambda();
            y1_2.a(this.onDismiss, null, false, null, (Function2)object2, composer, 196608, 30);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
