package com.garretec.mobile.domain.emby;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/**
 * ResolveEmbyTmdbMediaUseCase's Json builder block: sets ignoreUnknownKeys and returns Unit.
 */
public final class EmbyTmdbResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((JsonBuilder) obj).setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }
}
