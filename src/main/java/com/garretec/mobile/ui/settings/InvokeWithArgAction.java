/*
 * Binds a fixed ThemeMode to a one-argument callback, turning it into a no-argument action. Each
 * call passes the same stored mode, so every option can carry its own action.
 */
package com.garretec.mobile.ui.settings;

import app.appearance.ThemeMode;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithArgAction implements Function0 {
    public final ThemeMode arg;
    public final Function1 onAction;

    public InvokeWithArgAction(Function1 onAction, ThemeMode themeMode) {
        this.onAction = onAction;
        this.arg = themeMode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onAction.invoke(this.arg);
        return Unit.INSTANCE;
    }
}
