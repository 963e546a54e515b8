/*
 * Renders DanmakuPreviewKt.DanmakuSettingsScreen with the stored click callback and
 * DanmakuSettingsViewModel, passing b0.L0_2.a(1) as the change value.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ViewModelActionWrapper implements Function2 {
    public final Function0 onClick;
    public final DanmakuSettingsViewModel viewModel;

    /**
     * The trailing changed argument is not stored.
     */
    public ViewModelActionWrapper(Function0 onClick, DanmakuSettingsViewModel viewModel, int changed) {
        this.onClick = onClick;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = b0.L0_2.a(1);
        DanmakuPreviewKt.DanmakuSettingsScreen(this.onClick, this.viewModel, composer, changed);
        return O5.F_2.a;
    }
}
