/*
 * Composable content lambda that draws EpisodePanelComponents.EpisodePanel from a captured panel
 * state, a visibility flag, four callbacks and a modifier. All seven values are fixed at
 * construction and passed through unchanged, together with the composer and a flags value taken
 * from a fixed constant.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.models.EpisodePanelState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodePanelContent3 implements Function2 {
    public final boolean isVisible;
    public final Modifier modifier;
    public final EpisodePanelState panelState;
    public final Function0 onClose;
    public final Function1 onEpisodeSelected;
    public final Function1 onItemSelected;
    public final Function0 onAction;

    public EpisodePanelContent3(EpisodePanelState panelState, boolean isVisible, Function0 onClose, Function1 onEpisodeSelected, Function1 onItemSelected, Function0 onAction, Modifier modifier, int changed) {
        this.panelState = panelState;
        this.isVisible = isVisible;
        this.onClose = onClose;
        this.onEpisodeSelected = onEpisodeSelected;
        this.onItemSelected = onItemSelected;
        this.onAction = onAction;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Number) second).intValue();
        // Arguments keep constructor order; onEpisodeSelected and onItemSelected are both
        // Function1, and onClose and onAction are both Function0, so a swap here compiles but
        // sends each event to the other handler.
        EpisodePanelComponents.EpisodePanel(this.panelState, this.isVisible, this.onClose, this.onEpisodeSelected, this.onItemSelected, this.onAction, this.modifier, composer, recompose.ChangedFlags.changedFlags(385));
        return core.Unit.INSTANCE;
    }
}
