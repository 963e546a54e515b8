/*
 * Applies two Compose UI node setters in a fixed order: first the int setter with the given value
 * on one composer, then the plain setter on the target composer.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode$a_2$a;
import androidx.compose.ui.node.ComposeUiNode$a_2$b;

import compose.ComposerSetters;

public final class ComposeNodeUpdater {
    public static void updateNode(int value, Composer composer, ComposeUiNode$a_2$b intSetter, Composer targetComposer, ComposeUiNode$a_2$a setter) {
        // The value goes only to this int setter, and the second setter gets none.
        ComposerSetters.applyIntSetter(composer, value, intSetter);
        ComposerSetters.applySetter(targetComposer, setter);
    }
}
