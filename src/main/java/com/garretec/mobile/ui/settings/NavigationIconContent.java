/*
 * Draws a clickable element through f0_2.c that fires the stored onClick, using the row-check
 * content from SettingsComposableLambdas2 inside it.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class NavigationIconContent implements Function2 {
    public final Function0 onClick;

    public NavigationIconContent(Function0 onClick) {
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // When composer.D on the change bits returns false, only composer.x runs and onClick is
        // not passed anywhere.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            SettingsComposableLambdas2.INSTANCE.getClass();
            Function3 icon = SettingsComposableLambdas2.getRowCheckContent();
            // Apart from onClick and the content, every slot is null or false.
            androidx.compose.material3.f0_2.c(this.onClick, null, false, null, null,
                    null, icon, composer, 805306368, 510);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
