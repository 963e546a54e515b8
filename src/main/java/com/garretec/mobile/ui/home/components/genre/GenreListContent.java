package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures a no-argument callback and a one-argument callback, and passes both in that order to
 * GenreScreenContent.GenreScreen when invoked. The flags come from L0_2.a(1).
 */
public final class GenreListContent implements Function2 {
    public final Function0 function;
    public final Function1 function2;

    public GenreListContent(Function0 function, Function1 function2, int i) {
        this.function = function;
        this.function2 = function2;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        ((Number) value2).intValue();
        GenreScreenContent.GenreScreen(this.function, function2, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
