package com.garretec.mobile.ui.allmedia;

import androidx.compose.material3.y1_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Passes onClick, together with the content from AllMediaComposables.getEmptyStateLambda(), to the
 * button composable.
 */
public final class AllMediaFabContent implements Function2 {
    public final Function0 onClick;

    public AllMediaFabContent(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // The second argument is false only when the low two flag bits equal 2, e.g. 2 or 6.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            AllMediaComposables.INSTANCE.getClass();
            y1_2.a(this.onClick, null, false, null, AllMediaComposables.getEmptyStateLambda(), composer, 196608, 30);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
