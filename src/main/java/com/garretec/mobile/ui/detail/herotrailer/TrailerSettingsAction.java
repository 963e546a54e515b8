/*
 * Performs one of two settings actions selected by kind and always returns Unit.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerSettingsAction implements Function0 {

    public final int kind;

    public final Object target;

    public TrailerSettingsAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 disables playback on a HeroTrailerController. Any other kind logs and runs target
        // as a Function0, so target's type must match kind.
        switch (this.kind) {
            case 0:
                ((HeroTrailerController) this.target).setPlaybackAllowed(false);
                break;
            default:
                Timber.i("[GeneralSettings] open skip segment settings");
                ((Function0) this.target).invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
