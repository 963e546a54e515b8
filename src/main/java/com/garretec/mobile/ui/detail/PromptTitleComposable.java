/*
 * Shows a fixed literal title through C5_2.b, passing 0 or null for every other argument. It
 * captures nothing, and when D rejects the changed flags only x() is called.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromptTitleComposable implements Function2 {
    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            C5_2.b("\u8de8\u7248\u672c\u7eed\u64ad", null, 0, 0, null, null, 0, null, null, 0, 0, false, 0, 0, null, composer0, 6, 0, 131070);
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
