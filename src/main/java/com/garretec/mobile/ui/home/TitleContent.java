/*
 * Draws ContinueWatchingKt.ErrorContent with a stored title, click callback and modifier, plus the
 * caller's changed flags.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitleContent implements Function2 {
    /**
     * Holds the caller's flags; invoke ORs in bit 0 before updateChangedFlags, so 0 becomes 1 and
     * 6 becomes 7.
     */
    public final int $changed;
    public final /* synthetic */ String title;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ Modifier modifier;

    public /* synthetic */ TitleContent(String str, Function0 function0, Modifier modifier2, int i) {
        this.title = str;
        this.onClick = function0;
        this.modifier = modifier2;
        this.$changed = i;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        ContinueWatchingKt.ErrorContent(this.title, this.onClick, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
