/*
 * Function1 adapter that casts each argument to EpisodeInfo and returns
 * DetailViewModel.mapEpisodeFlag's result.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function1;

import app.media.EpisodeInfo;

public final class DetailStateFlagMapper implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return DetailViewModel.mapEpisodeFlag((EpisodeInfo) o0);
    }
}
