/*
 * Fills a LazyListScope by delegating to PlaybackSpeedComponents.speedSliderItems with the value
 * and the two callbacks fixed at construction, so a different value needs a new builder instance.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SliderRowListBuilder implements Function1 {
    public final float value;
    public final Function1 onValueChange;
    public final Function0 callback;

    public SliderRowListBuilder(Function1 onValueChange, float value, Function0 callback) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;
        return PlaybackSpeedComponents.speedSliderItems(value, onValueChange, callback, scope);
    }
}
