/*
 * Adapts a stored click callback into a two-argument function of a Composer and an int flag word.
 * When the flag test passes, the callback and the lambda from
 * ComposableLambdaCache.collapsedRowLambda() go to material3 f0_2.c; otherwise composer.x() is
 * called.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import lang.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ActionButtonContent implements Function2 {
    public final Function0 onClick;

    public ActionButtonContent(Function0 function0) {
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        // Only the low two bits of changed matter here: changed = 2 makes the second argument
        // false, while 0, 1 or 3 make it true, and bit 0 is passed as is.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Function3 content = ComposableLambdaCache.collapsedRowLambda();
            androidx.compose.material3.f0_2.c(this.onClick, null, false, null, null, null, content, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
