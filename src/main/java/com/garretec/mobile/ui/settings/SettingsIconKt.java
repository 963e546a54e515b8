package com.garretec.mobile.ui.settings;

import androidx.annotation.DrawableRes;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import org.jetbrains.annotations.Nullable;

/**
 * Draws iconRes inside a box built with 28, with the image built with 22, a difference of 6
 * between the two sizes.
 */
public final class SettingsIconKt {
    @Composable
    @ComposableTarget
    public static final void SettingsIcon(@DrawableRes int iconRes, @Nullable Composer composer, int changed) {
        androidx.compose.runtime.a_2 composerImpl = composer.q(9863120);
        int dirty;
        // When both bits under mask 6 are clear, dirty takes 4 or 2 from composerImpl.j(iconRes)
        // and keeps the caller's other bits. Example: changed 0 with j true gives dirty 4.
        if ((changed & 6) == 0) {
            if (composerImpl.j(iconRes)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty = dirty | changed;
        } else {
            dirty = changed;
        }
        if (composerImpl.D(dirty & 1, (dirty & 3) != 2)) {
            Modifier.a_2 modifierCompanion = Modifier.a_2.b;
            Modifier boxModifier = androidx.compose.foundation.layout.W0_2.m(modifierCompanion, 28);
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
            int compositeKeyHash = Long.hashCode(composerImpl.T);
            PersistentCompositionLocalMap localMap = composerImpl.R();
            Modifier composedModifier = androidx.compose.ui.f_2.c(composerImpl, boxModifier);
            ComposeUiNode.x.getClass();
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            composerImpl.s();
            if (composerImpl.S) {
                composerImpl.w(nodeFactory);
            } else {
                composerImpl.B();
            }
            b0.B1_2.c(composerImpl, measurePolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composerImpl, localMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composerImpl, compositeKeyHash, ComposeUiNode.a_2.i);
            b0.B1_2.b(composerImpl, ComposeUiNode.a_2.j);
            b0.B1_2.c(composerImpl, composedModifier, ComposeUiNode.a_2.d_4);
            // dirty & 14 keeps only bits 1 to 3, the part filled in for iconRes above.
            t.p0_2.a(S0.b_2.a(iconRes, composerImpl, dirty & 14), null, androidx.compose.foundation.layout.W0_2.m(modifierCompanion, 22), null, null, 0.0f, null, composerImpl, 440, 120);
            composerImpl.W(true);
        } else {
            composerImpl.x();
        }
        // The restart object gets the caller's original changed, not dirty, and is attached only
        // when composerImpl.Y() returns non-null.
        androidx.compose.runtime.g_2 scope = composerImpl.Y();
        if (scope != null) {
            scope.d = new SettingsWrapperComposable(iconRes, changed);
        }
    }
}
