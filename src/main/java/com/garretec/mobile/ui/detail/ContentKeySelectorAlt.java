/*
 * Same body as ContentKeySelector: it returns the EpisodeInfo's episode number, so both selectors
 * yield identical keys.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function1;

import app.media.EpisodeInfo;

public final class ContentKeySelectorAlt implements Function1 {
    @Override
    public final Object invoke(Object o0) {
        return ((EpisodeInfo) o0).getEpisodeNumber();
    }
}
