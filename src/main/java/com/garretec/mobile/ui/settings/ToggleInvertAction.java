/*
 * Callback that passes the negation of the captured boolean to onChange; for example, a captured
 * true sends false. The value is fixed at construction, so repeated calls send the same result.
 */
package com.garretec.mobile.ui.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ToggleInvertAction implements Function0 {
    public final Function1 $onChange;
    public final boolean $value;

    public ToggleInvertAction(boolean value, Function1 onChange) {
        this.$onChange = onChange;
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        // !$value
        boolean inverted = !this.$value;
        // Boxing and unboxing leave the value unchanged; onChange receives it boxed again as a
        // Boolean.
        boolean invertedValue = Boolean.valueOf(inverted).booleanValue();

        Function1 onChange = this.$onChange;

        onChange.invoke(invertedValue);

        return Unit.INSTANCE;
    }
}
