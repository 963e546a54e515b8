/*
 * Produces a value chosen by kind. Kind 0 calls k.a() on a D.f0_2 target, and any other kind
 * returns Url.e applied to a Url target.
 */
package com.garretec.mobile.ui.player;

import io.ktor.http.Url;

import kotlin.jvm.functions.Function0;

public final class SourceUrlSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public SourceUrlSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every nonzero kind takes the Url branch, so the target's type must match the kind.
        switch (this.kind) {
            case 0:
                return ((D.f0_2) this.target).k.a();
            default:
                return Url.e((Url) this.target);
        }
    }
}
