/*
 * Composable content that calls SettingsScreen.DataSourcesSection with the composer it receives
 * and flags from ChangedFlags.markChanged(1); the int argument is unboxed and ignored.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import core.UnitValue;

import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class PreviewLambda implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).intValue();
        SettingsScreen.DataSourcesSection((Composer) p1, ChangedFlags.markChanged(1));
        return UnitValue.value;
    }
}
