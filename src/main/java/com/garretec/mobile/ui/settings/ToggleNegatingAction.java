/*
 * Calls onChange with the opposite of the enabled value captured at construction.
 */
package com.garretec.mobile.ui.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleNegatingAction implements Function0 {
    public final Function1 onChange;
    public final boolean enabled;

    public ToggleNegatingAction(boolean enabled, Function1 onChange) {
        this.onChange = onChange;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {

        // The captured flag never changes, so repeated calls send the same value; for example,
        // enabled true sends false every time.
        boolean enabled = !this.enabled;
        onChange.invoke(Boolean.valueOf(enabled));
        return kotlin.Unit.INSTANCE;

    }
}
