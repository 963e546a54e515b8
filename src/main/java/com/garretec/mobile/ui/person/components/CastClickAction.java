/*
 * Builds one of two no-argument callbacks, chosen by kind. Kind 0 passes the stored TmdbPersonCast
 * to a stored one-argument function. Any other kind calls b on the receiver with the argument as a
 * String and returns that result.
 */
package com.garretec.mobile.ui.person.components;

import com.garretec.tv.data.api.TmdbPersonCast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CastClickAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object receiver;
    public final /* synthetic */ Object argument;

    public /* synthetic */ CastClickAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every value other than 0 takes the default branch, so kinds 1, 2 and -1 all behave the
        // same.
        switch (this.kind) {
            case 0:
                ((Function1) this.receiver).invoke((TmdbPersonCast) this.argument);
                return O5.F_2.a;
            default:
                return ((kotlin.text.j_2) this.receiver).b((String) this.argument);
        }
    }
}
