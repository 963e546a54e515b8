/*
 * Recomposition lambda that calls DisclaimerDialog again with the three captured callbacks, in
 * their constructor order, and the captured change flags.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class EmptyStateContent implements Function2 {
    public final Function0 $onPrimary;
    public final Function0 $onSecondary;
    public final Function0 $onTertiary;
    public final int $changed;

    public EmptyStateContent(Function0 function0, Function0 function02, Function0 function03, int i) {
        this.$onPrimary = function0;
        this.$onSecondary = function02;
        this.$onTertiary = function03;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before the flags go to ChangedFlags.update. For example, $changed = 6
        // becomes 7.
        DisclaimerDialogKt.DisclaimerDialog(this.$onPrimary, this.$onSecondary, this.$onTertiary, composer, ChangedFlags.update(this.$changed | 1));
        return O5.F_2.a;
    }
}
