package com.garretec.mobile.ui.home.components.genre;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.media.sort.Genre;

/**
 * Captures a Genre and a click callback, and renders them through GenreScreenContent.GenreItem on
 * each invocation. The flags come from L0_2.a(1), and the third constructor argument is not
 * stored.
 */
public final class GenreSectionContent implements Function2 {
    public final Genre genre;
    public final Function0 $onClick;

    public GenreSectionContent(Genre genre, Function0 onClick, int i) {
        this.genre = genre;
        this.$onClick = onClick;
    }

    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        GenreScreenContent.GenreItem(this.genre, this.$onClick, composer, L0_2.a(1));
        return O5.F_2.a;
    }
}
