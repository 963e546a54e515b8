/*
 * Acts as one of two string functions, chosen by the mode given to the constructor: mode 0 quotes
 * an alias through GenreAliasCatalog.
 */
package com.garretec.mobile.domain.ai;

import com.garretec.mobile.ui.player.PlayerViewModel;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class GenreAliasFilter implements Function1 {
    public final int mode;

    public GenreAliasFilter(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        switch (this.mode) {
            // Only the exact value 0 takes this branch; 1, -1 or any other int falls through to
            // default.
            case 0:
                return GenreAliasCatalog.quoteAlias(str);
            default:
                PlayerViewModel.Companion companion = PlayerViewModel.Companion;
                // true when the value is missing or blank
                return str == null || StringsKt.isBlank(str);
        }
    }
}
