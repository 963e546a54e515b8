/*
 * Composable lambda that shows a fixed message. The constructor stores the string, and each
 * invocation passes it to showMessage with flags computed by ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.discover;

import androidx.compose.runtime.Composer;

import composeutil.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DiscoverTextContent implements Function2 {
    public final String text;

    public DiscoverTextContent(String str, int i) {
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int a = ChangedFlags.update(1);
        String text = this.text;
        DiscoverScreenKt.showMessage(text, composer, a);
        return Unit.INSTANCE;
    }
}
