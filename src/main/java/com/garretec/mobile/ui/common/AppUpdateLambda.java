/*
 * Wraps one AppUpdateInfo so that a call with a Composer renders
 * CommonComponentsKt.AppUpdateSettings for it. The incoming second argument is not read.
 */
package com.garretec.mobile.ui.common;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function2;

public final class AppUpdateLambda implements Function2 {
    public final AppUpdateInfo updateInfo;

    public AppUpdateLambda(AppUpdateInfo updateInfo, int changed) {
        this.updateInfo = updateInfo;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // The constant 1 goes through L0_2.a, so every call forwards the same flags value.
        int updatedChanged = L0_2.a(1);
        CommonComponentsKt.AppUpdateSettings(this.updateInfo, composer, updatedChanged);
        return O5.F_2.a;
    }
}
