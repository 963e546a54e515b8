/*
 * One-argument handler, chosen by kind. Kind 0 takes a Float and sets the playback rate with the
 * source label manual. Any other kind invokes the node's A callback, but only when the node's v_3
 * flag is set.
 */
package com.garretec.mobile.ui.player;

import kotlin.jvm.functions.Function1;

public final class SliderChangeHandler implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ SliderChangeHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                // A null or non-Float argument throws here.
                float floatValue = ((Float) obj).floatValue();
                PlayerViewModel.Companion.getClass();
                ((PlayerViewModel) obj2).setPlaybackRate("manual", floatValue);
                return O5.F_2.a;
            default:
                u0.e_2 value = (u0.e_2) obj;
                t.d_2 node = (t.P_2) obj2;
                if (node.v_3) {
                    node.A.invoke();
                }
                return O5.F_2.a;
        }
    }
}
