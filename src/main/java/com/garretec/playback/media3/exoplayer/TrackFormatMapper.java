/*
 * Binds a renderer and a track Format at construction. Each later string passed in is forwarded to
 * the renderer's reportDetail together with that same format.
 */
package com.garretec.playback.media3.exoplayer;

import androidx.media3.common.Format;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrackFormatMapper implements Function1 {

    public final DolbyVisionVideoRenderer renderer;

    public final Format format;

    public TrackFormatMapper(DolbyVisionVideoRenderer renderer, Format format) {
        this.renderer = renderer;
        this.format = format;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a String or null; any other type throws ClassCastException. Unit is
        // returned so the object fits a callback that yields nothing.
        String detail = (String) obj;
        this.renderer.reportDetail(this.format, detail);
        return Unit.INSTANCE;
    }
}
