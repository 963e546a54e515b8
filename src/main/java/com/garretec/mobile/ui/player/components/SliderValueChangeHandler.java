/*
 * Fans one slider value out to two callbacks. invoke casts its argument to Float, passes it to
 * onValueChange, then calls onDragFinished with Boolean.FALSE, strictly in that order, and returns
 * Unit.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function1;

public final class SliderValueChangeHandler implements Function1 {
    public final Function1 onDragFinished;
    public final Function1 onValueChange;

    public SliderValueChangeHandler(Function1 onValueChange, Function1 onDragFinished) {
        this.onValueChange = onValueChange;
        this.onDragFinished = onDragFinished;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Float value = (Float) obj;
        // floatValue throws NullPointerException on a null input, so neither callback runs in that
        // case.
        value.floatValue();
        this.onValueChange.invoke(value);
        this.onDragFinished.invoke(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
