/*
 * Callback that receives the chosen subtitle appearance and writes it into a captured Compose
 * state, where readers of that state pick it up.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Stores the selected subtitle appearance in the captured state.
public final class SubtitleSelectionHandler implements Function1 {
    public final MutableState state;

    public SubtitleSelectionHandler(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // Any other argument type throws ClassCastException; null passes the cast and is stored as
        // it is.
        SubtitleAppearanceSettings subtitleAppearanceSettings = (SubtitleAppearanceSettings) object;
        this.state.setValue(subtitleAppearanceSettings);
        return Unit.INSTANCE;
    }
}
