/*
 * Runs one of two behaviours chosen by the switch value. Case 0 returns
 * MdbListDetailScreenKt.headerSpan for a grid span scope. Any other value treats the argument as a
 * CompositionLocalAccessorScope and reads an Android Context from it. It then returns one of two
 * BringIntoViewSpec values, depending on whether that context's package manager reports the
 * leanback system feature.
 */
package com.garretec.mobile.ui.discover.mdblist;

import android.content.Context;

import androidx.compose.foundation.gestures.BringIntoViewSpec;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function1;

public final class MdbListSpecLambda implements Function1 {
    public final int $switch;

    public MdbListSpecLambda(int $switch) {
        this.$switch = $switch;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$switch) {
            case 0:
                return MdbListDetailScreenKt.headerSpan((LazyGridItemSpanScope) obj);
            default:
                {
                    // Leanback (TV) devices use a different bring-into-view spec.
                    Object spec;
                    // The feature is checked on every invocation rather than cached, so the result
                    // follows the Context the composition supplies each time.
                    if (!((Context) ((CompositionLocalAccessorScope) obj).g(AndroidCompositionLocals_androidKt.b_4))
                            .getPackageManager().hasSystemFeature("android.software.leanback")) {
                        BringIntoViewSpec.a.getClass();
                        spec = BringIntoViewSpec.a_2.c;
                    } else {
                        // Reached only when hasSystemFeature reports leanback. Every other device
                        // gets the value from BringIntoViewSpec.a_2 above.
                        spec = androidx.compose.foundation.gestures.a_2.b;
                    }
                    return spec;
                }
        }
    }
}
