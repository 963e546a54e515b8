/*
 * Stores a text label, two ints, two nullable Integers, a selected flag and a modifier, and
 * replays them into DetailEpisodeComponentsKt.EpisodeThumbnail when invoked with a Composer and an
 * int. invoke casts and unboxes its arguments. invokeContent passes the seven fields in
 * declaration order.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class EpisodeThumbnailLambda implements Function2 {
    public final String text;
    public final int firstValue;
    public final int secondValue;
    /**
     * Boxed Integer, so null can be captured and forwarded as is, unlike firstValue and
     * secondValue, which are primitives.
     */
    public final Integer optionalFirst;
    public final Integer optionalSecond;
    public final boolean selected;
    public final Modifier modifier;

    private Object invokeContent(Composer composer, int changed) {
        // Flags come from ChangedFlags.update with 1572865, a different constant from the 1 used
        // by the other wrappers here, and not from the incoming changed value.
        int changedFlags = recompose.ChangedFlags.update(1572865);
        String text = this.text;
        int firstValue = this.firstValue;
        int secondValue = this.secondValue;
        Integer optionalFirst = this.optionalFirst;
        Integer optionalSecond = this.optionalSecond;
        boolean selected = this.selected;
        Modifier modifier = this.modifier;
        DetailEpisodeComponentsKt.EpisodeThumbnail(text, firstValue, secondValue, optionalFirst, optionalSecond, selected, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public EpisodeThumbnailLambda(String text, int firstValue, int secondValue, Integer optionalFirst, Integer optionalSecond, boolean selected, Modifier modifier, int changed) {
        this.text = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.optionalFirst = optionalFirst;
        this.optionalSecond = optionalSecond;
        this.selected = selected;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
