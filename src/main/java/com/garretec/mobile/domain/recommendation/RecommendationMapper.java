/*
 * Passes ReaderOptions to GetRecommendationUseCase.configureJson and returns its result, so the
 * configuration can be supplied as a function.
 */
package com.garretec.mobile.domain.recommendation;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

public final class RecommendationMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GetRecommendationUseCase.configureJson((ReaderOptions) obj);
    }
}
