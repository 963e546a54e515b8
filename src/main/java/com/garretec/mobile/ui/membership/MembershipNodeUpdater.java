/*
 * Applies three ComposerSetters calls in a fixed order. An Integer goes onto the first target,
 * apply runs on the second, and a Modifier goes onto the third, each paired with a field of
 * ComposeUiNode.a_2.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import composition.ComposerSetters;

public final class MembershipNodeUpdater {
    public static void updateNode(androidx.compose.runtime.a_2 hashTarget, Integer value, androidx.compose.runtime.a_2 nodeTarget, androidx.compose.runtime.a_2 modifierTarget, Modifier modifier) {
        ComposerSetters.setInteger(hashTarget, value, ComposeUiNode.a_2.i);
        ComposerSetters.apply(nodeTarget, ComposeUiNode.a_2.j);
        ComposerSetters.setModifier(modifierTarget, modifier, ComposeUiNode.a_2.d_4);
    }
}
