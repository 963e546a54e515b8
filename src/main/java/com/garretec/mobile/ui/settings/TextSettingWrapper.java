/*
 * Renders SettingsScreen.SelectionDialog with the stored label, click callback and value-change
 * callback, passing b0.L0_2.a(49) as the change value rather than the incoming one.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextSettingWrapper implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final Function1 onValueChange;

    /**
     * The leading changed argument is not stored.
     */
    public TextSettingWrapper(int changed, String label, Function0 onClick, Function1 onValueChange) {
        this.label = label;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        SettingsScreen.SelectionDialog(b0.L0_2.a(49), composer,
                this.label, this.onClick, this.onValueChange);
        return O5.F_2.a;
    }
}
