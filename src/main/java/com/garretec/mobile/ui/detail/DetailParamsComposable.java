/*
 * Captures every argument of DetailScreenKt.DetailScreen so the call can be replayed later as a
 * two-argument composable lambda that takes a Composer and an int it ignores. Both stored flag
 * words travel with it: changed has its low bit forced on before conversion, and defaultFlags is
 * passed unchanged.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailParamsComposable implements Function2 {
    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final boolean isFavorite;
    public final Function0 onFavoriteClick;
    public final Function1 onAction;
    public final Function2 leadingContent;
    public final Function2 trailingContent;
    public final Function1 onSelect;
    public final Function2 extraContent;
    public final Modifier modifier;
    public final int changed;
    public final int defaultFlags;

    /**
     * Arguments map to fields in this order: three strings, the favourite flag, the click
     * callback, the action callback, two content lambdas, the select callback, the extra content
     * lambda, the modifier, then the two flag words.
     */
    public DetailParamsComposable(String string, String string2, String string3, boolean bl, Function0 function0, Function1 function1, Function2 function2, Function2 function22, Function1 function12, Function2 function23, Modifier modifier, int n, int n2) {
        this.title = string;
        this.subtitle = string2;
        this.imageUrl = string3;
        this.isFavorite = bl;
        this.onFavoriteClick = function0;
        this.onAction = function1;
        this.leadingContent = function2;
        this.trailingContent = function22;
        this.onSelect = function12;
        this.extraContent = function23;
        this.modifier = modifier;
        this.changed = n;
        this.defaultFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        // For example, changed = 4 becomes 5 before conversion.
        int n = b0.L0_2.a(this.changed | 1);
        object2 = this.modifier;
        int n2 = this.defaultFlags;
        DetailScreenKt.DetailScreen(this.title, this.subtitle, this.imageUrl, this.isFavorite, this.onFavoriteClick, this.onAction, this.leadingContent, this.trailingContent, this.onSelect, this.extraContent, (Modifier)object2, composer, n, n2);
        return O5.F_2.a;
    }
}
