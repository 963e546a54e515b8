/*
 * Casts its argument to EpisodeInfo and returns its episode number; any other type throws
 * ClassCastException.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function1;

import app.media.EpisodeInfo;

public final class ContentKeySelector implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return ((EpisodeInfo) o0).getEpisodeNumber();
    }
}
