/*
 * Holds the seven arguments of AllMediaScreen. When invoked with a Composer and an Integer, it
 * calls AllMediaScreenKt.AllMediaScreen with them and that Composer. The fields are final, so each
 * invocation renders the same title, subtitle, callbacks and view model, and only the Composer
 * changes.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.Composer;

import compose.ChangedFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AllMediaScreenContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function0 onBack;
    public final Function2 content;
    public final Function2 actions;
    public final Function1 formatter;
    public final AllMediaViewModel options;

    public AllMediaScreenContent(String title, String subtitle, Function0 onBack, Function2 content, Function2 actions, Function1 formatter, AllMediaViewModel options, int i) {
        this.title = title;
        this.subtitle = subtitle;
        this.onBack = onBack;
        this.content = content;
        this.actions = actions;
        this.formatter = formatter;
        this.options = options;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument only has to be a non-null Integer, because the cast and getClass
        // throw otherwise. The flags passed on come from ChangedFlags.update(1), not from that
        // argument.
        AllMediaScreenKt.AllMediaScreen(this.title, this.subtitle, this.onBack, this.content, this.actions, this.formatter, this.options, composer, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
