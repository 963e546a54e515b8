/*
 * Turns a Map.Entry into a single-argument function by passing it to
 * GenreAliasCatalog.renderGenreAliasRule.
 */
package com.garretec.mobile.domain.ai;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class GenreAliasEntryMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GenreAliasCatalog.renderGenreAliasRule((Map.Entry) obj);
    }
}
