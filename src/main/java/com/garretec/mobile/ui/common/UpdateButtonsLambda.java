/*
 * Composable callback that calls UpdateComposables.UpdateDialog again with the captured update
 * info and its dismiss and later callbacks, using the Composer from its first argument.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpdateButtonsLambda implements Function2 {
    public final AppUpdateInfo $updateInfo;
    public final Function0 $onDismiss;
    public final Function0 $onLater;

    public UpdateButtonsLambda(AppUpdateInfo $updateInfo, Function0 $onDismiss, Function0 $onLater, int changed) {
        this.$updateInfo = $updateInfo;
        this.$onDismiss = $onDismiss;
        this.$onLater = $onLater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The change value is fixed at L0_2.a(1) and does not depend on anything captured.
        UpdateComposables.UpdateDialog(this.$updateInfo, this.$onDismiss, this.$onLater, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
