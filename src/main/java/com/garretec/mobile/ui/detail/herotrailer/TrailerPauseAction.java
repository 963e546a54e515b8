/*
 * Pauses an inactive host's trailer by running a script in it.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerPauseAction implements Function0 {

    public final String state;

    public final HeroTrailerHost host;

    public TrailerPauseAction(HeroTrailerHost heroTrailerHost, String state) {
        this.state = state;
        this.host = heroTrailerHost;
    }

    @Override
    public final Object invoke() {
        if (this.state.equals("1") && !HeroTrailerHost.isActive(this.host)) {
            this.host.evaluateScript("trailerPause()");
        }
        return Unit.INSTANCE;
    }
}
