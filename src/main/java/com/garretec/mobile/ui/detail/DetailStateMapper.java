/*
 * Function1 adapter forwarding each EpisodeInfo to DetailViewModel.mapEpisodeState; it holds no
 * state, so one instance can be shared.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function1;

import app.media.EpisodeInfo;

public final class DetailStateMapper implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return DetailViewModel.mapEpisodeState((EpisodeInfo) o0);
    }
}
