/*
 * Binds two int values ahead of time and passes them to a Function2 when it is run as a
 * zero-argument callback.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Invokes the action with the two captured indices.
 */
public final class IntPairCallback implements Function0 {

    public final Function2 action;
    public final int firstIndex;
    public final int secondIndex;

    public IntPairCallback(int firstIndex, int secondIndex, Function2 action) {
        this.action = action;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public final Object invoke() {
        // The values are boxed because Function2 takes Objects. They are always passed firstIndex
        // first, even though the constructor takes action last.
        Integer fi = firstIndex;
        Integer si = secondIndex;
        action.invoke(fi, si);
        return kotlin.Unit.INSTANCE;
    }
}
