/*
 * Two-argument function that ignores its Integer argument and calls progressSyncCard with the
 * passed Composer and ChangedFlags.of(1), returning Unit.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsPreviewContent implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        ProgressSyncComposablesKt.progressSyncCard((Composer) obj, ChangedFlags.of(1));
        return kotlin.Unit.INSTANCE;
    }
}
