/*
 * Composable lambda that renders showLoading with flags computed by ChangedFlags.update(1). It
 * checks its changed argument only to confirm it is a non-null Integer.
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.Composer;

import composeutil.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DiscoverEmptyStateContent implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        DiscoverScreenKt.showLoading(composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
