/*
 * Function1 dispatching on kind. Kind 0 casts to SeasonInfo for DetailViewModel.mapSeasonInfo; any
 * other kind casts to File and returns PreCompressedKt.i's result.
 */
package com.garretec.mobile.ui.detail;

import com.garretec.mobile.ui.detail.models.SeasonInfo;

import io.ktor.server.http.content.PreCompressedKt;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class SeasonInfoMapper implements Function1 {
    public final int kind;

    public SeasonInfoMapper(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o0) {
        switch (this.kind) {
            case 0:
                return DetailViewModel.mapSeasonInfo((SeasonInfo) o0);
            default:
                return PreCompressedKt.i((File) o0);
        }
    }
}
