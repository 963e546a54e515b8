package com.garretec.mobile.domain.emby;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

/**
 * Forwards ReaderOptions to ResolveEmbyTmdbMediaUseCase.configureJson and returns that call's
 * result unchanged.
 */
public final class EmbyTmdbResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ResolveEmbyTmdbMediaUseCase.configureJson((ReaderOptions) obj);
    }
}
