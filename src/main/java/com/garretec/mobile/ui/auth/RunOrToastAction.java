/*
 * Has two kinds. Kind 0 runs a wrapped Function0 and drops its result. Any other kind uses target
 * as a Context to show a Toast with a fixed string resource.
 */
package com.garretec.mobile.ui.auth;

import android.content.Context;
import android.widget.Toast;

import R4.StringResources;

import kotlin.jvm.functions.Function0;

import O5.F_2;

public final class RunOrToastAction implements Function0 {
    public final int kind;
    public final Object target;

    public RunOrToastAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return F_2.a;
            default:
                // Duration 0 is Toast.LENGTH_SHORT. A target that is not a Context throws
                // ClassCastException before any Toast is made.
                Toast.makeText((Context) this.target, StringResources.continue_watching_action_failed, 0).show();
                return F_2.a;
        }
    }
}
