/*
 * Forwards a captured episode list, an index, a selection callback and a modifier to
 * DetailEpisodeComponentsKt.EpisodeGroupRow each time it is invoked with a Composer.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeGridLambda implements Function2 {
    public final List episodes;
    /**
     * Passed through unchanged as the second argument of EpisodeGroupRow.
     */
    public final int index;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changed;

    public EpisodeGridLambda(List list, int i, Function1 function1, Modifier modifier, int i2) {
        this.episodes = list;
        this.index = i;
        this.onSelect = function1;
        this.modifier = modifier;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed value gets bit 0 set before L0_2.a, so 8 becomes 9.
        int iUpdateChangedFlags = L0_2.a(this.changed | 1);
        Function1 function1 = this.onSelect;
        Modifier modifier = this.modifier;
        DetailEpisodeComponentsKt.EpisodeGroupRow(this.episodes, this.index, function1, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
