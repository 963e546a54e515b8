/*
 * Draws ContinueWatchingKt.ContinueWatchingPlaceholder with a stored modifier and stored flags.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2 {
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ int flags;

    public /* synthetic */ ModifierContent(Modifier modifier2, int i) {
        this.modifier = modifier2;
        this.flags = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is ORed into the stored flags before updateChangedFlags, so a stored 0 yields 1
        // and a stored 2 yields 3; the int given to invoke plays no part.
        ContinueWatchingKt.ContinueWatchingPlaceholder(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
