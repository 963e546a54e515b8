/*
 * Composable callback that calls UpdateComposables.UpdateContent again with the captured update
 * info and three callbacks, using the Composer from its first argument.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpdateActionsLambda implements Function2 {
    public final AppUpdateInfo $updateInfo;
    public final Function0 $onDismiss;
    public final Function0 $onLater;
    public final Function0 $onUpdate;

    public UpdateActionsLambda(AppUpdateInfo $updateInfo, Function0 $onDismiss, Function0 $onLater, Function0 $onUpdate, int changed) {
        this.$updateInfo = $updateInfo;
        this.$onDismiss = $onDismiss;
        this.$onLater = $onLater;
        this.$onUpdate = $onUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The callbacks keep their constructor order: dismiss second, later third, update fourth.
        // UpdateDialogContent fills the second slot with its install-URL opener instead.
        UpdateComposables.UpdateContent(this.$updateInfo, this.$onDismiss, this.$onLater, this.$onUpdate, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
