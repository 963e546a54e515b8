/*
 * Holds the arguments of a PersonComponentsKt.CastCard call so the card can be run again later as
 * a function of a Composer and an integer. Each invoke casts the first argument to Composer and
 * derives an updated changed value from the stored one. It then calls CastCard with the stored
 * card data, click callback, modifier, enabled flag and style.
 */
package com.garretec.mobile.ui.person.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.tv.data.api.TmdbPersonCast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CastItemComposable implements Function2 {
    public final /* synthetic */ TmdbPersonCast cast;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ j1.g_2 style;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int changedFlags;

    public CastItemComposable(TmdbPersonCast tmdbPersonCast, Function0 function0, Modifier modifier, boolean z, j1.g_2 style, int i, int i2) {
        this.cast = tmdbPersonCast;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.style = style;
        this.changed = i;
        this.changedFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The low bit is set before the conversion, so a stored changed value of 6 goes in as 7 (6
        // | 1).
        int iUpdateChanged = b0.L0_2.a(this.changed | 1);
        int i = this.changedFlags;
        PersonComponentsKt.CastCard(this.cast, this.onClick, this.modifier, this.enabled, this.style, composer, iUpdateChanged, i);
        return O5.F_2.a;
    }
}
