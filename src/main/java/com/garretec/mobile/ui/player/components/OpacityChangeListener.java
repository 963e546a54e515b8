/*
 * Logs each opacity value through Timber, then passes it to the wrapped onOpacityChange callback.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function1;

public final class OpacityChangeListener implements Function1 {
    public final Function1 onOpacityChange;

    public OpacityChangeListener(Function1 onOpacityChange) {
        this.onOpacityChange = onOpacityChange;
    }

    @Override
    public final Object invoke(Object o) {
        // The input must be a Float; any other type throws ClassCastException, and null throws at
        // floatValue before anything is logged.
        Float f2 = (Float) o;
        float floatValue = f2.floatValue();
        timber.log.Timber.d("[DanmakuSettings] Opacity changed: " + floatValue);
        // The original boxed Float is forwarded after the log line, so the log entry always comes
        // before the change.
        this.onOpacityChange.invoke(f2);
        return kotlin.Unit.INSTANCE;
    }
}
