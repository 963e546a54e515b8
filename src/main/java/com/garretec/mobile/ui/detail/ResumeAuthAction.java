/*
 * Function0 dispatching on kind. Kind 0 calls resolveCrossResume(TRUE) on a DetailViewModel
 * target. Any other kind logs through Timber and then sets a MutableState target to TRUE.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ResumeAuthAction implements Function0 {
    public final int kind;
    public final Object target;

    public ResumeAuthAction(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // TRUE is the accepting argument; ResumeDismissAction passes null to the same
                // method.
                final Boolean resume = Boolean.TRUE;
                ((DetailViewModel) this.target).resolveCrossResume(resume);
                return Unit.INSTANCE;
            default:
                // Logged before the state flips, so the entry precedes any reaction to the new
                // value.
                Timber.i("[PlexAuth] open embedded auth webview");
                ((MutableState) this.target).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
