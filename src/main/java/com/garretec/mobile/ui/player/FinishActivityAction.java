/*
 * Zero-argument callback for closing a screen; it holds one activity reference and returns Unit.
 */
package com.garretec.mobile.ui.player;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Finishes the captured activity, if there is one.
 */
public final class FinishActivityAction implements Function0 {
    public final ComponentActivity activity;

    public FinishActivityAction(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Activity current = this.activity;
        // A null activity leaves the call as a no-op instead of throwing.
        if (current != null) {
            current.finish();
        }
        return Unit.INSTANCE;
    }
}
