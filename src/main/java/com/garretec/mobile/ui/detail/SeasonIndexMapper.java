/*
 * Function1 dispatching on kind. Kind 0 passes an Integer to DetailViewModel.mapSeasonIndex; any
 * other kind returns PreCompressedKt.h applied to a URL argument.
 */
package com.garretec.mobile.ui.detail;

import io.ktor.server.http.content.PreCompressedKt;

import java.net.URL;

import kotlin.jvm.functions.Function1;

public final class SeasonIndexMapper implements Function1 {
    public final int kind;

    public SeasonIndexMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o0) {
        switch (this.kind) {
            case 0:
                return DetailViewModel.mapSeasonIndex((Integer) o0);
            default:
                return PreCompressedKt.h((URL) o0);
        }
    }
}
