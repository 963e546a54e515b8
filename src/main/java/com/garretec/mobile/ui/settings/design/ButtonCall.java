/*
 * Holds a title and a click callback and calls TextLinkButton with them when invoked.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonCall implements Function2 {
    public final String title;
    public final Function0 onClick;

    public ButtonCall(int changed, String title, Function0 onClick) {
        this.title = title;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // TextLinkButton takes the flags and composer before the title and onClick; the flags are
        // built from 1.
        SettingsComponents.TextLinkButton(L0_2.a(1), composer, title, onClick);
        return O5.F_2.a;
    }
}
