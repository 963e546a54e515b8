/*
 * Wraps a font-size callback. Each invoke casts its argument to Float, logs the value through
 * Timber at debug level with a [DanmakuSettings] tag, then passes the same boxed Float on and
 * returns Unit.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public final class FontSizeChangeForwarder implements Function1 {
    public final Function1 onFontSizeChange;

    public FontSizeChangeForwarder(Function1 onFontSizeChange) {
        this.onFontSizeChange = onFontSizeChange;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Float fontSize = (Float) obj;
        // Unboxing throws NullPointerException on a null argument, before anything is logged or
        // forwarded.
        float floatValue = fontSize;
        Timber.d("[DanmakuSettings] Font size changed: " + floatValue);
        this.onFontSizeChange.invoke(fontSize);
        return kotlin.Unit.INSTANCE;
    }
}
