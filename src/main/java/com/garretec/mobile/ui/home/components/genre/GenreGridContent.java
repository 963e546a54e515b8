package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures a genre list, a selection callback and a retry callback, and renders them through
 * GenreItemComponent.GenreSection when invoked. The flags come from L0_2.a(1), and the trailing
 * constructor integer is not stored.
 */
public final class GenreGridContent implements Function2 {
    public final List $genres;
    public final Function1 $onGenreSelect;
    public final Function0 $onRetry;

    public GenreGridContent(List genres, Function1 onGenreSelect, Function0 onRetry, int i) {
        this.$genres = genres;
        this.$onGenreSelect = onGenreSelect;
        this.$onRetry = onRetry;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        GenreItemComponent.GenreSection(this.$genres, this.$onGenreSelect, this.$onRetry, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
