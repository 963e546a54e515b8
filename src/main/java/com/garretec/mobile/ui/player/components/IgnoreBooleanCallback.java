/*
 * Accepts a Boolean, discards it and returns Unit.
 */
package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function1;

public final class IgnoreBooleanCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return kotlin.Unit.INSTANCE;
    }
}
