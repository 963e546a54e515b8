/*
 * Composable wrapper that calls HomeRecommendationsKt.RetryMessage with a stored title, a click
 * callback and a Modifier.a_2 value.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledButtonContent implements Function2 {
    public final /* synthetic */ String title;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ Modifier.a_2 modifier;

    /**
     * The trailing int is dropped, and RetryMessage always receives flags derived from 1; the flag
     * passed to invoke is only unboxed and then ignored.
     */
    public /* synthetic */ TitledButtonContent(String str, Function0 function0, Modifier.a_2 modifier2, int i) {
        this.title = str;
        this.onClick = function0;
        this.modifier = modifier2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        HomeRecommendationsKt.RetryMessage(this.title, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
