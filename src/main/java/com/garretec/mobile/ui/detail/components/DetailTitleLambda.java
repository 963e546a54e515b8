/*
 * Draws DetailComponents.SectionTitle with a captured title and companion modifier when invoked
 * with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailTitleLambda implements Function2 {
    public final String title;
    public final Modifier.Companion modifier;

    public DetailTitleLambda(String str, Modifier.Companion companion, int i) {
        this.title = str;
        this.modifier = companion;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flag value is fixed at L0_2.a(1); the Integer argument is only unboxed.
        int iUpdateChangedFlags = L0_2.a(1);
        DetailComponents.SectionTitle(this.title, this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
