package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

/**
 * Supplies Koin parameters for the detail view model.
 */
public final class DetailParametersFactory implements Function0 {
    public final String itemId;
    public final String seriesId;
    public final boolean autoPlay;
    public final String versionId;

    /**
     * The argument order differs from the parameter order: versionId is third and autoPlay is
     * last.
     */
    public DetailParametersFactory(String string, String string2, String string3, boolean bl) {
        this.itemId = string;
        this.seriesId = string2;
        this.versionId = string3;
        this.autoPlay = bl;
    }

    @Override
    public final Object invoke() {
        Object object = this.seriesId;
        String string = this.versionId;
        Boolean bl = this.autoPlay;
        // Koin parameters are read by position, so keep the order itemId, seriesId, versionId,
        // autoPlay.
        return ParametersHolderKt.parametersOf((Object[])new Object[]{this.itemId, object, string, bl});
    }
}
