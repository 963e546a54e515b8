/*
 * Composable content that builds one layout node holding an optional indicator and a text label.
 * The node is set up first: a measure policy from R0_2.a, the composition locals, a key hash and a
 * padded modifier. The children come next, and composer.K() closes the node. The indicator and a
 * spacer appear only while the FileBrowserUiState reports isScopeScanBusy(). The label is always
 * drawn in the theme's primary color with a style read through M5_2.a_5.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

public final class LoadingHeaderContent implements Function2 {
    public final String label;
    public final MutableState stateHolder;

    public LoadingHeaderContent(String str, MutableState mutableState) {
        this.label = str;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier.a_2 companion = Modifier.a_2.b;
            // gap is the second padding argument and also the spacer size, so changing it moves
            // both.
            float gap = 10;
            Modifier paddedModifier = androidx.compose.foundation.layout.H0_2.g(companion, 14, gap);
            androidx.compose.ui.c_2.b_2 verticalAlignment = Alignment.a_2.k;
            androidx.compose.foundation.layout.T0_2 measurePolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, verticalAlignment, composer, 48);
            // Long.hashCode folds the 64-bit value as (int)(v ^ (v >>> 32)). For v = 0x100000002
            // that gives 1 ^ 2 = 3, which is later passed to B1_2.a.
            int compositeKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier materializedModifier = androidx.compose.ui.f_2.c(composer, paddedModifier);
            ComposeUiNode.x.getClass();
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            // If composer.v() returns null, b0.j_2.b() is called, and throw null raises a
            // NullPointerException if that call returns. The node setup below is then never
            // reached.
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            // composer.s() comes before the n() check. When n() is true, nodeFactory goes to
            // composer.w; otherwise composer.B() runs.
            composer.s();
            if (composer.n()) {
                composer.w(nodeFactory);
            } else {
                composer.B();
            }
            // These five calls run on both paths above, in this order: measure policy, locals, key
            // hash, the bare j entry, then the materialized modifier.
            b0.B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i);
            b0.B1_2.b(composer, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer, materializedModifier, ComposeUiNode.a_2.d_4);
            // The UI state is read only after the node is set up, right before the conditional
            // child.
            FileBrowserUiState fileBrowserUiState = (FileBrowserUiState) this.stateHolder.getValue();
            // Keys 1068894597 and 1056898248 pair with the one composer.E() after the if, so both
            // paths stay balanced.
            if (fileBrowserUiState.isScopeScanBusy()) {
                composer.N(1068894597);
                // The indicator modifier uses 18 and the call gets 2 as its third argument. The
                // spacer after it uses gap, so it is 10.
                Modifier indicatorModifier = androidx.compose.foundation.layout.W0_2.m(companion, 18);
                ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
                colorsAccessor.getClass();
                androidx.compose.material3.g3_2.a(indicatorModifier, ColorsAccessor.currentPalette(composer).a(), 2, 0L, 0, composer, 390, 24);
                androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(companion, gap));
            } else {
                composer.N(1056898248);
            }
            composer.E();
            long primaryColor = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
            X0.u0_2 textStyle = ((androidx.compose.material3.L5_2) composer.L(androidx.compose.material3.M5_2.a_5)).k;
            // Only the label, color and style vary; the zeros, nulls and 65530 are fixed.
            androidx.compose.material3.C5_2.b(this.label, null, primaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530);
            // composer.K() is the last call in the gated branch, after all children, and it
            // matches the composer.s() above.
            composer.K();
        } else {
            composer.x();
        }
        return kotlin.Unit.INSTANCE;
    }
}
