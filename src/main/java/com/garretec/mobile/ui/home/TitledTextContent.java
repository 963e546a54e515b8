/*
 * Draws ContinueWatchingComponents.sourceIcon with a stored string and modifier, the same call
 * mode 0 of HomeContentLambda makes, without the mode switch.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitledTextContent implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ Modifier modifier;

    public /* synthetic */ TitledTextContent(String str, Modifier modifier2, int i) {
        this.text = str;
        this.modifier = modifier2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        ContinueWatchingComponents.sourceIcon(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
