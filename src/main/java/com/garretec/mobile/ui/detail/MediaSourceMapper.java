/*
 * Function1 dispatching on kind. Kind 0 casts to EmbyMediaSource and returns
 * DetailViewModel.mapMediaSource's result. Any other kind casts to URL and returns
 * PreCompressedKt.f's result.
 */
package com.garretec.mobile.ui.detail;

import com.garretec.mobile.data.emby.EmbyMediaSource;

import io.ktor.server.http.content.PreCompressedKt;

import java.net.URL;

import kotlin.jvm.functions.Function1;

public final class MediaSourceMapper implements Function1 {
    public final int kind;

    public MediaSourceMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o0) {
        switch (this.kind) {
            case 0:
                return DetailViewModel.mapMediaSource((EmbyMediaSource) o0);
            default:
                return PreCompressedKt.f((URL) o0);
        }
    }
}
