/*
 * Composable wrapper that holds a ContinueWatchingState, three one-argument callbacks, a Function0
 * and a modifier, and hands them to ContinueWatchingKt.ContinueWatchingContent each time it is
 * invoked.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionContent implements Function2 {
    public final /* synthetic */ ContinueWatchingState state;
    public final /* synthetic */ Function1 onQuery;
    public final /* synthetic */ Function0 onBack;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ Function1 onFirst;
    public final /* synthetic */ Function1 onSecond;

    /**
     * The trailing int is not stored, because invoke uses a fixed flags constant.
     */
    public /* synthetic */ SectionContent(ContinueWatchingState continueWatchingState, Function1 function1, Function0 function0, Modifier modifier2, Function1 function12, Function1 function13, int i) {
        this.state = continueWatchingState;
        this.onQuery = function1;
        this.onBack = function0;
        this.modifier = modifier2;
        this.onFirst = function12;
        this.onSecond = function13;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Flags are fixed at updateChangedFlags(3073); 3073 already has bit 0 set, so no caller
        // value is mixed in, unlike the wrappers that OR 1 into stored flags. The int given to
        // invoke is read and discarded.
        ContinueWatchingKt.ContinueWatchingContent(this.state, this.onQuery, this.onBack, this.modifier, this.onFirst, this.onSecond, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
        return Unit.INSTANCE;
    }
}
