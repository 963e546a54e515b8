/*
 * Boolean callback that unboxes its argument and returns Unit with no other effect; a null
 * argument throws NullPointerException on unboxing.
 */
package com.garretec.mobile.ui.settings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NoOpBooleanHandler implements Function1<Boolean, Unit> {
    @Override
    public final Unit invoke(Boolean valueArg) {
        boolean value = valueArg.booleanValue();
        return Unit.INSTANCE;
    }
}
