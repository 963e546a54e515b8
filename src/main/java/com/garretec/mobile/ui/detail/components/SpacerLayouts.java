/*
 * Emits a spacer whose modifier comes from W0_2.q applied to the given modifier and f, then passes
 * z to composer.W.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.ui.Modifier;

public final class SpacerLayouts {
    public static void applySpacer(Modifier.a_2 modifier, float f, androidx.compose.runtime.a_2 composer, boolean z) {
        // The spacer is emitted before composer.W is called.
        androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(modifier, f));
        composer.W(z);
    }
}
