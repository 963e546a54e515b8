/*
 * Maps each RankingEndpoint to what GetRankingSectionsUseCase$invoke$2.describeEndpoint returns,
 * so a collection of endpoints can be transformed through it.
 */
package com.garretec.mobile.domain.discover;

import com.garretec.mobile.ui.discover.models.RankingEndpoint;

import kotlin.jvm.functions.Function1;

public final class RankingSectionMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GetRankingSectionsUseCase$invoke$2.describeEndpoint((RankingEndpoint) obj);
    }
}
