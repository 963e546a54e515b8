/*
 * Draws an enhancement settings panel as a Compose column: a title followed by spacing, then
 * either a single message or two clickable rows that share one toggle callback, optionally
 * followed by a strength section with a slider and three labels. Every layout is built by the same
 * sequence of composer calls and reuses the node factory and setter values fetched once for the
 * outer column. The two booleans pick the branch: enhanced selects the message path, and expanded
 * chooses which row carries the icon and whether the strength section appears. All callbacks come
 * from the constructor and are only passed on; invoke itself never calls them.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.B4_2;
import androidx.compose.material3.C5_2;
import androidx.compose.material3.H4_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.material3.t4_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$a_2$a;
import androidx.compose.ui.node.ComposeUiNode$a_2$b;
import androidx.compose.ui.node.ComposeUiNode$a_2$e;
import androidx.compose.ui.node.ComposeUiNode$a_2$f;
import androidx.compose.ui.node.ComposeUiNode$a_2$g;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.allmedia.ComposeNodeUpdater;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EnhancementPanelContent implements Function2 {
    /**
     * When true, invoke shows only the enhancement_unavailable message; the toggle rows, icons and
     * strength section are composed only when this is false.
     */
    public final boolean enhanced;
    public final Function0 onToggle;
    /**
     * Read three times in the not-enhanced path: it puts the icon on the first row when true and
     * on the second row when false, and it gates the strength section.
     */
    public final boolean expanded;
    /**
     * Displayed as a rounded whole percentage and handed on as the current value with a 0..1
     * range; nothing here clamps it, so 1.5 would print as 150%.
     */
    public final float strength;
    public final Function1 onStrengthChange;
    /**
     * Passed to H4_2.a in the argument the code holds as finished, not to either row; invoke never
     * calls it directly.
     */
    public final Function0 onReset;

    public EnhancementPanelContent(boolean enhanced, Function0 onToggle, boolean expanded, float strength, Function1 onStrengthChange, Function0 onReset) {
        this.enhanced = enhanced;
        this.onToggle = onToggle;
        this.expanded = expanded;
        this.strength = strength;
        this.onStrengthChange = onStrengthChange;
        this.onReset = onReset;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // changed carries the caller's bits; the guard reads bit 0 and whether the low two bits
        // equal 2, so changed = 2 gives a false second argument while 0, 1 or 3 give true.
        int changed = ((Number) p2).intValue();
        // All layout calls happen only when composer.D returns true; otherwise composer.x is
        // called and nothing is emitted.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier paddedModifier = androidx.compose.foundation.layout.H0_2.f(androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f), 16);
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
            // Long.hashCode folds the 64-bit value from composer.y into an int by XOR-ing its high
            // and low halves; each nested layout recomputes it right before starting its own node.
            int keyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier columnModifier = androidx.compose.ui.f_2.c(composer, paddedModifier);
            // nodeFactory and the five setter values fetched below are shared by all four layouts
            // in this method (the column and three rows), so changing one of them here changes it
            // for every layout.
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            // If composer.v returns null, b0.j_2.b is called and, should it return, throw null
            // raises a NullPointerException before any node is started; the same check guards each
            // nested layout.
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            // This composer.s is matched by the composer.K at the end of the column; each row and
            // the labels row has its own s/K pair, and the pairs must nest in this order.
            composer.s();
            // composer.w with nodeFactory runs only when composer.n returns true; otherwise
            // composer.B is called instead.
            if (composer.n()) {
                composer.w(nodeFactory);
            } else {
                composer.B();
            }
            // For the column, the measure policy, local map and modifier go through b0.B1_2.c, the
            // key hash through b0.B1_2.a and applyNode through b0.B1_2.b, in this order.
            ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
            b0.B1_2.c(composer, columnPolicy, setMeasurePolicy);
            ComposeUiNode$a_2$g setLocalMap = ComposeUiNode.a_2.f_4;
            b0.B1_2.c(composer, localMap, setLocalMap);
            ComposeUiNode$a_2$b setKeyHash = ComposeUiNode.a_2.i;
            b0.B1_2.a(composer, Integer.valueOf(keyHash), setKeyHash);
            ComposeUiNode$a_2$a applyNode = ComposeUiNode.a_2.j;
            b0.B1_2.b(composer, applyNode);
            ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
            b0.B1_2.c(composer, columnModifier, setModifier);
            String title = S0.e_2.b(composer, res.Strings.enhancement_title);
            X0.u0_2 titleStyle = ((L5_2) composer.L(M5_2.a_5)).h;
            androidx.compose.ui.text.font.i_2 titleWeight = androidx.compose.ui.text.font.i_2.i;
            // textColor is used directly for the title and row labels and as the base passed with
            // 0.1, 0.3, 0.5 and 0.7 to v0.i0_2.c for the remaining elements.
            long textColor = v0.i0_2.d;
            C5_2.b(title, androidx.compose.foundation.layout.H0_2.j(Modifier.a_2.b, 0.0f, 0.0f, 0.0f, 12, 7), textColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 197040, 0, 65496);
            androidx.compose.material3.S0_2.b((Modifier) null, 0.0f, v0.i0_2.c(0.1f, textColor), composer, 384, 3);
            androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(Modifier.a_2.b, 12));
            // In the enhanced branch no row is made clickable: only the unavailable text, sized
            // with j1.u_2.c(14) and drawn in its own fixed colour, is composed before the shared
            // closing spacer.
            if (this.enhanced) {
                // Each composer.N call here is paired with a later composer.E call, and each
                // branch passes its own integer key.
                composer.N(295441394);
                String unavailable = S0.e_2.b(composer, res.Strings.enhancement_unavailable);
                long warningColor = v0.k0_2.c(4294940672L);
                C5_2.b(unavailable, androidx.compose.foundation.layout.H0_2.h(0.0f, 8, 1, Modifier.a_2.b), warningColor, j1.u_2.c(14), null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3504, 0, 131056);
                composer.E();
            } else {
                composer.N(295881935);
                Modifier enableRowWidth = androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f);
                Function0 toggle = this.onToggle;
                // A new click object is built only when composer.M returns true for toggle or the
                // value read by composer.g equals Composer.a_2.a; otherwise the stored one is
                // reused, and a fresh one is saved with composer.F.
                boolean toggleChanged = composer.M(toggle);
                Object enableClick = composer.g();
                if (toggleChanged || enableClick == Composer.a_2.a) {
                    enableClick = new H.l1_2(2, toggle);
                    composer.F(enableClick);
                }
                Modifier enableRow = androidx.compose.foundation.layout.H0_2.h(0.0f, 12, 1, t.J_2.c(enableRowWidth, false, null, null, (Function0) enableClick, 15));
                androidx.compose.ui.c_2.b_2 rowAlignment = Alignment.a_2.k;
                androidx.compose.foundation.layout.T0_2 enableRowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, rowAlignment, composer, 48);
                int enableKeyHash = Long.hashCode(composer.y());
                PersistentCompositionLocalMap enableMap = composer.A();
                Modifier enableModifier = androidx.compose.ui.f_2.c(composer, enableRow);
                if (composer.v() == null) {
                    b0.j_2.b();
                    throw null;
                }
                composer.s();
                if (composer.n()) {
                    composer.w(nodeFactory);
                } else {
                    composer.B();
                }
                b0.B1_2.c(composer, enableRowPolicy, setMeasurePolicy);
                b0.B1_2.c(composer, enableMap, setLocalMap);
                // ComposeNodeUpdater.updateKeyHash receives the key hash, key-hash setter and
                // applyNode that the column passed directly to b0.B1_2.a and b0.B1_2.b.
                ComposeNodeUpdater.updateKeyHash(enableKeyHash, composer, setKeyHash, composer, applyNode);
                b0.B1_2.c(composer, enableModifier, setModifier);
                // With expanded true this first row gets the icon sized 20 plus a 12 spacer,
                // otherwise a single 32 spacer; since 20 + 12 = 32, the label starts at the same
                // offset either way.
                if (this.expanded) {
                    composer.N(-1298076544);
                    androidx.compose.material3.z1_2.b(U.j_2.a(), S0.e_2.b(composer, res.Strings.content_desc_enabled), androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 20), v0.k0_2.c(4283215696L), composer, 3456, 0);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 12));
                    composer.E();
                } else {
                    composer.N(-1297637088);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 32));
                    composer.E();
                }
                C5_2.b(S0.e_2.b(composer, res.Strings.enhancement_enabled), null, textColor, 0L, null, null, 0, null, null, 0, 0, false, 0, 0, ((L5_2) composer.L(M5_2.a_5)).k, composer, 384, 0, 65530);
                composer.K();
                Modifier disableRowWidth = androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f);
                // The check runs again because this second row keeps its own click object from a
                // separate composer.g read; here toggle is wrapped in ActionDelegate, so both rows
                // end up calling the same onToggle.
                boolean toggleChangedAgain = composer.M(toggle);
                Object disableClick = composer.g();
                if (toggleChangedAgain || disableClick == Composer.a_2.a) {
                    disableClick = new ActionDelegate(toggle);
                    composer.F(disableClick);
                }
                Modifier disableRow = androidx.compose.foundation.layout.H0_2.h(0.0f, 12, 1, t.J_2.c(disableRowWidth, false, null, null, (Function0) disableClick, 15));
                androidx.compose.foundation.layout.T0_2 disableRowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, rowAlignment, composer, 48);
                int disableKeyHash = Long.hashCode(composer.y());
                PersistentCompositionLocalMap disableMap = composer.A();
                Modifier disableModifier = androidx.compose.ui.f_2.c(composer, disableRow);
                if (composer.v() == null) {
                    b0.j_2.b();
                    throw null;
                }
                composer.s();
                if (composer.n()) {
                    composer.w(nodeFactory);
                } else {
                    composer.B();
                }
                b0.B1_2.c(composer, disableRowPolicy, setMeasurePolicy);
                b0.B1_2.c(composer, disableMap, setLocalMap);
                ComposeNodeUpdater.updateKeyHash(disableKeyHash, composer, setKeyHash, composer, applyNode);
                b0.B1_2.c(composer, disableModifier, setModifier);
                // Inverse of the first row: the icon appears here only when expanded is false, so
                // exactly one of the two rows carries it at any time.
                if (!this.expanded) {
                    composer.N(1884842664);
                    androidx.compose.material3.z1_2.b(U.j_2.a(), S0.e_2.b(composer, res.Strings.content_desc_disabled), androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 20), v0.k0_2.c(4283215696L), composer, 3456, 0);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 12));
                    composer.E();
                } else {
                    composer.N(1885283081);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(Modifier.a_2.b, 32));
                    composer.E();
                }
                C5_2.b(S0.e_2.b(composer, res.Strings.enhancement_turn_off), null, textColor, 0L, null, null, 0, null, null, 0, 0, false, 0, 0, ((L5_2) composer.L(M5_2.a_5)).k, composer, 384, 0, 65530);
                composer.K();
                // The strength section is composed only when expanded is true; the else branch
                // still calls composer.N, so the two composer.E calls after the if/else match one
                // N from this choice and the N of the not-enhanced branch.
                if (this.expanded) {
                    composer.N(298206997);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(Modifier.a_2.b, 16));
                    androidx.compose.material3.S0_2.b((Modifier) null, 0.0f, v0.i0_2.c(0.1f, textColor), composer, 384, 3);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(Modifier.a_2.b, 16));
                    C5_2.b(S0.e_2.b(composer, res.Strings.enhancement_strength), null, v0.i0_2.c(0.7f, textColor), j1.u_2.c(12), null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3456, 0, 131058);
                    androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(Modifier.a_2.b, 8));
                    float value = this.strength;
                    // The range is fixed at 0..1 and passed with 0 in the following argument;
                    // onStrengthChange and onReset are forwarded unchanged.
                    i6.d_2 range = new i6.d_2(0.0f, 1.0f);
                    t4_2 colors = B4_2.d(v0.k0_2.c(4285458359L), v0.k0_2.c(4285458359L), 0, v0.i0_2.c(0.3f, textColor), 0, 0, 0, 0, composer, 1012);
                    Function0 finished = this.onReset;
                    H4_2.a(value, this.onStrengthChange, (Modifier) null, false, range, 0, finished, colors, null, composer, 0, 300);
                    androidx.compose.foundation.layout.T0_2 labelsPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.g, Alignment.a_2.j, composer, 6);
                    int labelsKeyHash = Long.hashCode(composer.y());
                    PersistentCompositionLocalMap labelsMap = composer.A();
                    Modifier labelsModifier = androidx.compose.ui.f_2.c(composer, androidx.compose.foundation.layout.W0_2.e(Modifier.a_2.b, 1.0f));
                    if (composer.v() == null) {
                        b0.j_2.b();
                        throw null;
                    }
                    composer.s();
                    if (composer.n()) {
                        composer.w(nodeFactory);
                    } else {
                        composer.B();
                    }
                    b0.B1_2.c(composer, labelsPolicy, setMeasurePolicy);
                    b0.B1_2.c(composer, labelsMap, setLocalMap);
                    ComposeNodeUpdater.updateKeyHash(labelsKeyHash, composer, setKeyHash, composer, applyNode);
                    b0.B1_2.c(composer, labelsModifier, setModifier);
                    C5_2.b(S0.e_2.b(composer, res.Strings.enhancement_strength_gentle), null, v0.i0_2.c(0.5f, textColor), j1.u_2.c(11), null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3456, 0, 131058);
                    // Shows strength as a whole percent: 0.456f times 100 is 45.6, %.0f rounds it
                    // to 46 and %% adds the literal sign, giving "46%"; String.format uses the
                    // default locale.
                    C5_2.b(String.format("%.0f%%", Arrays.copyOf(new Object[]{Float.valueOf(value * 100.0f)}, 1)), null, v0.k0_2.c(4285458359L), j1.u_2.c(12), androidx.compose.ui.text.font.i_2.g, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                    C5_2.b(S0.e_2.b(composer, res.Strings.enhancement_strength_intense), null, v0.i0_2.c(0.5f, textColor), j1.u_2.c(11), null, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 3456, 0, 131058);
                    composer.K();
                } else {
                    composer.N(293021224);
                }
                // The first composer.E closes whichever N the expanded check chose; the second
                // closes the N opened for the not-enhanced branch, so removing either unbalances
                // the pairing.
                composer.E();
                composer.E();
            }
            // This 8 spacer and the closing composer.K run in both the enhanced and the
            // not-enhanced branches.
            androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(Modifier.a_2.b, 8));
            composer.K();
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
