/*
 * Emits a box with an icon inside it. The lambda receives a Composer and an int of flags. It
 * either builds a box node, sized 36 with a background from t.q_2.b, and fills it by passing the
 * stored icon and description to material3 z1_2.b with size 18, or calls composer.x().
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitledColumnComposable implements Function2 {
    public final B0.d_2 icon;
    public final String description;

    public TitledColumnComposable(B0.d_2 imageVector, String str) {
        this.icon = imageVector;
        this.description = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue = ((Integer) obj2).intValue();
        // The branch depends on the two low flag bits; for example, flags 2 give D the arguments
        // (0, false), and flags 3 give (1, true).
        if (composer.D(iIntValue & 1, (iIntValue & 3) != 2)) {
            Modifier.a_2 Companion = Modifier.a_2.b;
            Modifier sizedModifier = androidx.compose.foundation.layout.W0_2.m(Companion, 36);
            long j = v0.i0_2.d;
            Modifier backgroundModifier = t.q_2.b(sizedModifier, v0.i0_2.c(0.12f, j), G.e_2.a);
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.e, false);
            // Long.hashCode XORs the upper and lower 32 bits of the long from y() into an int,
            // which b0.B1_2.a then applies to the node.
            int compositeKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier modifierC = androidx.compose.ui.f_2.c(composer, backgroundModifier);
            ComposeUiNode.x.getClass();
            f_2$a constructor = ComposeUiNode.a_2.b_4;
            // If v() is null, b0.j_2.b() is called, and throw null ends the method with a
            // NullPointerException should it return.
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            // Emits the box layout node, creating it or reusing the existing one
            composer.s();
            if (composer.n()) {
                composer.w(constructor);
            } else {
                composer.B();
            }
            // The measure policy, local map, key hash and modifier are each applied through the
            // ComposeUiNode.a_2 setter named in its call.
            b0.B1_2.c(composer, measurePolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer, localMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composer, compositeKeyHash, ComposeUiNode.a_2.i);
            b0.B1_2.b(composer, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer, modifierC, ComposeUiNode.a_2.d_4);
            Modifier iconModifier = androidx.compose.foundation.layout.W0_2.m(Companion, 18);
            // The icon gets j unchanged, while the background above got a value derived from j and
            // 0.12f.
            androidx.compose.material3.z1_2.b(this.icon, this.description, iconModifier, j, composer, 3456, 0);
            composer.K();
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}
