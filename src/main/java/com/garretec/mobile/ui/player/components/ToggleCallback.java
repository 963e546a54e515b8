/*
 * Function0 that calls onToggle with the boolean fixed at construction, boxed as a Boolean, so
 * every invoke passes the same value rather than flipping any state.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCallback implements Function0 {
    public final boolean enabled;
    public final Function1 onToggle;

    public ToggleCallback(boolean enabled, Function1 onToggle) {
        this.onToggle = onToggle;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Boolean value = this.enabled;
        this.onToggle.invoke(value);
        return kotlin.Unit.INSTANCE;
    }
}
