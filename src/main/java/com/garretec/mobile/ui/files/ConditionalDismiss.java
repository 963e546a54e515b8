/*
 * Dismiss action that always writes false to the visibility state and runs the stored action only
 * when suppressed is false.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalDismiss implements Function0 {

    public final boolean suppressed;
    public final Function0 action;
    public final MutableState visible;

    public ConditionalDismiss(final boolean suppressed, final Function0 action, final MutableState visible) {
        this.suppressed = suppressed;
        this.action = action;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // Visibility is cleared in both cases, so a suppressed dismissal still closes the view
        // without running the action.
        visible.setValue(Boolean.FALSE);
        if (!suppressed) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
