/*
 * Compose restart lambda that calls UpNextTrailerCard again with the trailer, the title to show
 * and the start callback it captured.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.tv.data.model.TrailerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the up-next trailer card.
public final class TrailerInfoComposable implements Function2 {
    public final TrailerInfo trailer;
    public final String title;
    public final Function0 onStartTrailer;

    /**
     * titleToShow is stored as title and becomes the card's second argument.
     */
    public TrailerInfoComposable(TrailerInfo trailerInfo, String titleToShow, Function0 onStartTrailer, int changed) {
        this.trailer = trailerInfo;
        this.title = titleToShow;
        this.onStartTrailer = onStartTrailer;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // The flags are the constant 1 run through updateChangedFlags, so every restart forces a
        // recomposition of the card.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        TrailerComposablesKtKt.UpNextTrailerCard(this.trailer, this.title, this.onStartTrailer, composer, flags);
        return Unit.INSTANCE;
    }
}
