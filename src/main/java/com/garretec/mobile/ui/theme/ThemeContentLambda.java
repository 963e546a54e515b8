/*
 * Two-branch lambda chosen by index: the int constructor selects the status bar branch, which
 * calls GarretecTheme2.StatusBarEffect with the Composer passed as the first argument.
 */
package com.garretec.mobile.ui.theme;

import lang.Unit;

import androidx.compose.runtime.Composer;

import runtime.ChangedFlags;

import io.ktor.http.cio.ConnectionOptions;

import kotlin.jvm.functions.Function2;

public final class ThemeContentLambda implements Function2 {
    // Selects the branch run by invoke: 0 for the status bar content, anything else for the default branch
    public final int index;

    /**
     * The no-argument constructor sets index to 1, so invoke takes the default branch.
     */
    public ThemeContentLambda() {
        index = 1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (index) {
            case 0: {
                Composer composer = (Composer) first;
                GarretecTheme2.StatusBarEffect(composer, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            default:
                return ((ConnectionOptions.Companion) null).a((Character) first, (Integer) second);
        }
    }

    /**
     * The int parameter is ignored, and this constructor always sets index to 0.
     */
    public ThemeContentLambda(int i) {
        index = 0;
    }
}
