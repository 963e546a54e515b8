/*
 * Composable lambda that draws y1_2.a with the stored onClick and the default auth content from
 * ComposableSingletons, using the same fixed flag arguments as ButtonWrapper. When composer.D
 * returns false it calls composer.x instead.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SheetWrapper implements Function2 {

    public final Function0 onClick;

    public SheetWrapper(final Function0 function0) {
        onClick = function0;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        if (composer.D(i & 1, (i & 3) != 2 ? true : false)) {
            ComposableSingletons.INSTANCE.getClass();
            Function2 defaultAuthContent = ComposableSingletons.getDefaultAuthContent();
            androidx.compose.material3.y1_2.a(onClick, null, false, null, defaultAuthContent, composer, 196608, 30);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
