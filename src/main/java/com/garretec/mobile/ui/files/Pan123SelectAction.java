/*
 * Click handler that calls the captured Function1 with the fixed key "pan123" and returns Unit.
 * The result of that call is discarded.
 */
package com.garretec.mobile.ui.files;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Pan123SelectAction implements Function0 {
    public final Function1 onSelect;

    public Pan123SelectAction(Function1 onSelect) {
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        this.onSelect.invoke("pan123");
        return kotlin.Unit.INSTANCE;
    }
}
