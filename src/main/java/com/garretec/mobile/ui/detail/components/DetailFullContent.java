/*
 * Holds everything DetailEpisodeComponentsKt.DetailEpisodes needs, so the episodes view can be
 * recomposed from a stored Function2. invoke takes the Composer from its first argument and
 * discards the int. It then replays the call with the captured state, the full, compact and
 * season-selection callbacks, the season number and title, and the back callback.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailFullContent implements Function2 {
    public final Function1 $onCompact;
    public final Function1 $onFull;
    public final Integer $seasonNumber;
    public final String $seasonTitle;
    public final Function0 $onBack;
    public final Function1 $onSeasonSelected;
    public final DetailUiState $uiState;

    /**
     * The trailing int is not kept, and the replay always builds its flags from 1.
     */
    public DetailFullContent(DetailUiState detailUiState, Function1 function1, Function1 function12, Function1 function13, Integer num, String str, Function0 function0, int i) {
        this.$uiState = detailUiState;
        this.$onFull = function1;
        this.$onCompact = function12;
        this.$onSeasonSelected = function13;
        this.$seasonNumber = num;
        this.$seasonTitle = str;
        this.$onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The modifier is always the default Modifier.a_2.b, so no caller modifier reaches this
        // call.
        DetailEpisodeComponentsKt.DetailEpisodes(this.$uiState, this.$onFull, this.$onCompact, this.$onSeasonSelected, this.$seasonNumber, this.$seasonTitle, this.$onBack, Modifier.a_2.b, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
