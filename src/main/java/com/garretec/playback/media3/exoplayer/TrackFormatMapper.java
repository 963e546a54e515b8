package com.garretec.playback.media3.exoplayer;

import androidx.media3.common.Format;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds one renderer and one format, so every string given to invoke is reported against that same
 * pair.
 */
public final class TrackFormatMapper implements Function1 {

    public final DolbyVisionVideoRenderer renderer;

    public final Format format;

    public TrackFormatMapper(DolbyVisionVideoRenderer DolbyVisionVideoRenderer2, Format format) {
        this.renderer = DolbyVisionVideoRenderer2;
        this.format = format;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any argument that is not a String fails this cast.
        String str = (String) obj;
        TrackFormatMapper trackFormatMapper = this;
        trackFormatMapper.renderer.reportDetail(trackFormatMapper.format, str);
        return Unit.INSTANCE;
    }
}
