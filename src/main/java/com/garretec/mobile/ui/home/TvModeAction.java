/*
 * No-argument callback with two branches. Mode 0 calls the stored Function1 with the literal "tv".
 * Any other mode treats the target as a ComponentActivity and calls finish on it, doing nothing
 * when the target is null.
 */
package com.garretec.mobile.ui.home;

import androidx.activity.ComponentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TvModeAction implements Function0 {
    /**
     * 0 selects the string callback and any other value selects the activity branch, so the target
     * must have the matching type.
     */
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object target;

    public /* synthetic */ TvModeAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((Function1) this.target).invoke("tv");
                return Unit.INSTANCE;
            default:
                ComponentActivity componentActivity = (ComponentActivity) this.target;
                if (componentActivity == null) {
                    return Unit.INSTANCE;
                }
                componentActivity.finish();
                return Unit.INSTANCE;
        }
    }
}
