/*
 * Invoking it with a Composer draws DetailScreenComponents.LoadingSkeleton using the captured
 * companion modifier and the flag value L0_2.a(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailSpacerLambda implements Function2 {
    public final Modifier.Companion modifier;

    public DetailSpacerLambda(Modifier.Companion companion, int i) {
        this.modifier = companion;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = L0_2.a(1);
        // This is DetailScreenComponents.LoadingSkeleton, a different method from the
        // DetailTextSections.LoadingSkeleton called by DetailSectionLambda.
        DetailScreenComponents.LoadingSkeleton(this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
