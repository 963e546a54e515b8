/*
 * Passes ReaderOptions to RankingCacheStore.configureJson and returns its result, so the
 * configuration can be passed around as a function.
 */
package com.garretec.mobile.domain.discover;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

public final class RankingCacheWriter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return RankingCacheStore.configureJson((ReaderOptions) obj);
    }
}
