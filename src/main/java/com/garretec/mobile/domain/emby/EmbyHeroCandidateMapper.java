package com.garretec.mobile.domain.emby;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

/**
 * Forwards ReaderOptions to GetEmbyHeroCandidatesUseCase.configureJson and returns whatever that
 * call returns.
 */
public final class EmbyHeroCandidateMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return GetEmbyHeroCandidatesUseCase.configureJson((ReaderOptions) obj);
    }
}
