/*
 * Stores a single string and calls DanmakuComposables.captionText with it again each time the
 * Composer runs this lambda.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Restartable composable lambda that calls {@link DanmakuComposables#captionText} again
 * with the captured text.
 */
public final class StringLabelContent implements Function2 {

    public final String text;

    public StringLabelContent(String text, int changed) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags come from b0.L0_2.a applied to the constant 1. p2 is only cast, which throws
        // if it is null or not an Integer.
        int flags = b0.L0_2.a(1);
        DanmakuComposables.captionText(StringLabelContent.this.text, composer, flags);
        return O5.F_2.a;
    }
}
