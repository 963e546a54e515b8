/*
 * Renders SettingsScreenKt.SettingsScreen with four click callbacks captured at construction,
 * passing them in the same order along with a change value from b0.L0_2.a(1).
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FourActionRowWrapper implements Function2 {
    public final Function0 onClickFirst;
    public final Function0 onClickSecond;
    public final Function0 onClickThird;
    public final Function0 onClickFourth;

    /**
     * The trailing changed argument is not kept, and the changedArg given to invoke is only
     * unboxed.
     */
    public FourActionRowWrapper(Function0 onClickFirst, Function0 onClickSecond, Function0 onClickThird, Function0 onClickFourth, int changed) {
        this.onClickFirst = onClickFirst;
        this.onClickSecond = onClickSecond;
        this.onClickThird = onClickThird;
        this.onClickFourth = onClickFourth;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = b0.L0_2.a(1);
        Function0 onClickThird = this.onClickThird;
        Function0 onClickFourth = this.onClickFourth;
        // The callbacks keep their constructor order: onClickFirst through onClickFourth fill
        // SettingsScreen's first four parameters.
        SettingsScreenKt.SettingsScreen(this.onClickFirst, this.onClickSecond, onClickThird, onClickFourth, composer, changed);
        return O5.F_2.a;
    }
}
