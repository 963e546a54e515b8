/*
 * Composable title content that shows the progress import title through a material3 text call.
 * When composer.D, given the low bit and whether the two low bits differ from 2, returns false,
 * only composer.x runs.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import core.UnitValue;

import kotlin.jvm.functions.Function2;

import res.Strings;

import resources.StringResolver;

public final class ProgressImportTitleLambda implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        SettingsComposableLambdas settingsComposableLambdas = SettingsComposableLambdas.INSTANCE;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // The text comes from the progress_sync_import_title string resource and is resolved
            // through the composer on each run, so it follows the current locale resources.
            C5_2.b(StringResolver.resolve(composer, Strings.progress_sync_import_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.x();
        }
        return UnitValue.value;
    }
}
