/*
 * Holds two suppliers, chosen by kind. Kind 0 returns the size of a stored List. Any other kind
 * looks up bounds for the focus target held in the source's T field and returns null when no
 * lookup applies.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.ui.focus.FocusTargetModifierNode;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class FocusNodeLookupAction implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object source;

    public /* synthetic */ FocusNodeLookupAction(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(((List) this.source).size());
            default:
                FocusTargetModifierNode focusTargetModifierNode = ((v.v0_2) this.source).T;
                u0.g_2 bounds = null;
                // Null is returned in three cases: the s().n check is false, the focus state's a()
                // is false, or no focused node is found in the else branch.
                if (focusTargetModifierNode.s().n) {
                    t0.u_2 focusState = focusTargetModifierNode.Z();
                    if (focusState.a()) {
                        if (focusState.b()) {
                            // When b() holds, this node is queried directly with a null argument;
                            // the other path passes N0.e_2.e of this node to the focused node
                            // instead.
                            bounds = ((androidx.compose.ui.focus.b_2) focusTargetModifierNode).c2(null);
                        } else {
                            // Otherwise ask the currently focused node, relative to this one.
                            androidx.compose.ui.focus.b_2 focused = N0.e_2.g(focusTargetModifierNode).getFocusOwner().t();
                            if (focused != null) {
                                bounds = focused.c2(N0.e_2.e(focusTargetModifierNode));
                            }
                        }
                    }
                }
                return bounds;
        }
    }
}
