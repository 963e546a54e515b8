/*
 * Supplies Koin parameters for the detail screen, wrapping item id, series id, version id and the
 * auto-play flag into a new ParametersHolder on each call.
 */
package com.garretec.mobile.ui.detail;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

public final class DetailParametersFactory implements Function0 {
    public final String itemId;
    public final String seriesId;
    public final boolean autoPlay;
    public final String versionId;

    public DetailParametersFactory(String itemId, String seriesId, String versionId, boolean autoPlay) {
        this.itemId = itemId;
        this.seriesId = seriesId;
        this.versionId = versionId;
        this.autoPlay = autoPlay;
    }

    @Override
    public final Object invoke() {
        // Position matters here: consumers that read by index get itemId, seriesId, versionId and
        // autoPlay in that order.
        return ParametersHolderKt.parametersOf(new Object[]{this.itemId, this.seriesId, this.versionId, this.autoPlay});
    }
}
