/*
 * Marks a host ready and resyncs its player, but only when the key matches.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerCheckAction implements Function0 {

    public final String key;

    public final HeroTrailerHost host;

    public TrailerCheckAction(HeroTrailerHost heroTrailerHost, String key) {
        this.key = key;
        this.host = heroTrailerHost;
    }

    @Override
    public final Object invoke() {
        if (this.key.equals(HeroTrailerHost.getKey(this.host))) {
            HeroTrailerHost.markReady(this.host);
            this.host.syncPlayerState();
        }
        return Unit.INSTANCE;
    }
}
