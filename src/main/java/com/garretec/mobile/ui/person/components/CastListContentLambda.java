/*
 * Captures the arguments for PersonComponentsKt.CreditsSection so the section can be composed
 * later through a function of a Composer and an integer.
 */
package com.garretec.mobile.ui.person.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CastListContentLambda implements Function2 {
    public final /* synthetic */ String title;
    public final /* synthetic */ List cast;
    public final /* synthetic */ Function1 onItemClick;
    public final /* synthetic */ boolean expanded;
    public final /* synthetic */ Modifier.a_2 modifier;

    public CastListContentLambda(String str, List list, Function1 function1, boolean z, Modifier.a_2 element, int i) {
        this.title = str;
        this.cast = list;
        this.onItemClick = function1;
        this.expanded = z;
        this.modifier = element;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The changed value passed on always comes from the constant 3073 and not from the integer
        // argument, so every invocation uses the same flags.
        int iUpdateChanged = b0.L0_2.a(3073);
        PersonComponentsKt.CreditsSection(this.title, this.cast, this.onItemClick, this.expanded, this.modifier, composer, iUpdateChanged);
        return O5.F_2.a;
    }
}
