/*
 * Composable body of an update dialog. It emits a box over fillModifier, tinted by a scrim whose
 * strength follows $progressState. Inside it is a column whose offset and graphics layer come from
 * lambdas that read $visibleState. The column holds UpdateComposables.UpdateContent. Both nodes
 * are set up the same way: the composer chooses between w(nodeFactory) and B(), then the measure
 * policy, locals, key hash, reuse and modifier are applied in that order. The offset, layer and
 * install-URL lambdas are cached and rebuilt only when their captured inputs change.
 */
package com.garretec.mobile.ui.common;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.H0_2;
import androidx.compose.foundation.layout.W0_2;
import androidx.compose.foundation.layout.w0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$a_2$a;
import androidx.compose.ui.node.ComposeUiNode$a_2$b;
import androidx.compose.ui.node.ComposeUiNode$a_2$e;
import androidx.compose.ui.node.ComposeUiNode$a_2$f;
import androidx.compose.ui.node.ComposeUiNode$a_2$g;
import androidx.compose.ui.node.f_2$a;

import b0.B1_2;

import com.garretec.tv.update.AppUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import v0.i0_2;
import v0.t0_2;

public final class UpdateDialogContent implements Function2 {
    public final State $progressState;
    public final State $visibleState;
    public final AppUpdateInfo $updateInfo;
    public final Context $context;
    public final Function0 $onDismiss;
    public final Function0 $onUpdate;

    public UpdateDialogContent(State $progressState, State $visibleState, AppUpdateInfo $updateInfo, Context $context, Function0 $onDismiss, Function0 $onUpdate) {
        this.$progressState = $progressState;
        this.$visibleState = $visibleState;
        this.$updateInfo = $updateInfo;
        this.$context = $context;
        this.$onDismiss = $onDismiss;
        this.$onUpdate = $onUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = (Integer) obj2;
        // The body runs only when D returns true. D gets bit 0 of $changed and whether the low two
        // bits differ from 2. Otherwise the else branch calls x().
        if ($composer.D($changed & 1, ($changed & 3) != 2)) {
            Modifier.a_2 companion = Modifier.a_2.b;
            androidx.compose.foundation.layout.E_2 fillModifier = W0_2.c;
            // The progress value times 0.55 is passed to i0_2.c with this color. For example,
            // progress 1.0 gives 0.55 and progress 0.5 gives 0.275.
            long baseColor = i0_2.b;
            // Scrim whose alpha follows the progress state
            Modifier scrimModifier = t.q_2.b(fillModifier, i0_2.c(((Number) this.$progressState.getValue()).floatValue() * 0.55F, baseColor),
                    androidx.compose.ui.graphics.e_2.a);
            MeasurePolicy boxPolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, false);
            int boxKeyHash = Long.hashCode($composer.y());
            PersistentCompositionLocalMap boxLocals = $composer.A();
            Modifier boxModifier = androidx.compose.ui.f_2.c($composer, scrimModifier);
            ComposeUiNode.x.getClass();
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            // When v() is null, b0.j_2.b() runs and then throw null, so nothing below it runs.
            if ($composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            $composer.s();
            // n() chooses the path: w(nodeFactory) on one branch, B() on the other. The setters
            // that follow run either way.
            if ($composer.n()) {
                $composer.w(nodeFactory);
            } else {
                $composer.B();
            }
            // These setter objects are reused for the column node below, which keeps the same
            // order of measure policy, locals, key hash, reuse and modifier.
            ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
            B1_2.c($composer, boxPolicy, setMeasurePolicy);
            ComposeUiNode$a_2$g setLocals = ComposeUiNode.a_2.f_4;
            B1_2.c($composer, boxLocals, setLocals);
            Integer keyHash = boxKeyHash;
            ComposeUiNode$a_2$b setKeyHash = ComposeUiNode.a_2.i;
            B1_2.a($composer, keyHash, setKeyHash);
            ComposeUiNode$a_2$a reuseNode = ComposeUiNode.a_2.j;
            B1_2.b($composer, reuseNode);
            ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
            B1_2.c($composer, boxModifier, setModifier);
            // Built from companion, not scrimModifier, so the scrim stays on the box and is not
            // repeated on the column.
            Modifier contentModifier = H0_2.j(H0_2.h(12, 0.0F, 2,
                    W0_2.e(androidx.compose.foundation.layout.o_2.a.g(companion, Alignment.a_2.h), 1.0F)), 0.0F, 0.0F, 0.0F, 8,
                    7);
            State visibleState = this.$visibleState;
            boolean offsetChanged = $composer.M(visibleState);
            Object offsetAction = $composer.g();
            Composer$a_2$a empty = Composer.a_2.a;
            // A new OffsetLambda is built and stored with F only when M reports true for
            // visibleState or g returns the Composer.a_2.a marker. Otherwise the object from g is
            // used again.
            if (offsetChanged || offsetAction == empty) {
                offsetAction = new OffsetLambda(visibleState);
                $composer.F(offsetAction);
            }
            Modifier offsetModifier = w0_2.a(contentModifier, (Function1) offsetAction);
            // Same check as above, this time for a GraphicsLayerLambda that reads the same
            // visibleState.
            boolean layerChanged = $composer.M(visibleState);
            Object layerAction = $composer.g();
            if (layerChanged || layerAction == empty) {
                layerAction = new GraphicsLayerLambda(visibleState);
                $composer.F(layerAction);
            }
            // The graphics layer is added after the offset, so it wraps the already offset content
            // modifier.
            Modifier columnSource = t0_2.a(offsetModifier, (Function1) layerAction);
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c,
                    Alignment.a_2.m, $composer, 0);
            int columnKeyHash = Long.hashCode($composer.y());
            PersistentCompositionLocalMap columnLocals = $composer.A();
            Modifier columnModifier = androidx.compose.ui.f_2.c($composer, columnSource);
            if ($composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            $composer.s();
            if ($composer.n()) {
                $composer.w(nodeFactory);
            } else {
                $composer.B();
            }
            B1_2.c($composer, columnPolicy, setMeasurePolicy);
            B1_2.c($composer, columnLocals, setLocals);
            // Key hash and reuse go through NodeSetupKt.applyCompositeKeyHash here, while the box
            // applied them with B1_2.a and B1_2.b directly.
            com.garretec.mobile.ui.allmedia.NodeSetupKt.applyCompositeKeyHash(columnKeyHash, $composer, setKeyHash, $composer, reuseNode);
            B1_2.c($composer, columnModifier, setModifier);
            AppUpdateInfo updateInfo = this.$updateInfo;
            boolean infoChanged = $composer.M(updateInfo);
            Context context = this.$context;
            // Uses | rather than ||, so m(context) is still evaluated when infoChanged is already
            // true.
            boolean invalid = infoChanged | $composer.m(context);
            Object openAction = $composer.g();
            // A new OpenInstallUrlAction is stored only when updateInfo or context changed or the
            // slot holds the marker, so the handler always captures the current pair.
            if (invalid || openAction == empty) {
                openAction = new OpenInstallUrlAction(context, updateInfo);
                $composer.F(openAction);
            }
            // The opener takes the second slot, where UpdateActionsLambda passes its $onDismiss.
            // Here $onDismiss moves to the third slot and $onUpdate to the fourth.
            UpdateComposables.UpdateContent(updateInfo, (Function0) openAction, this.$onDismiss, this.$onUpdate, $composer, 0);
            // Called twice, once for each of the two node setups above: first the column, then the
            // box.
            $composer.K();
            $composer.K();
        } else {
            // Reached when D returns false. No box, column or content is emitted on this path.
            $composer.x();
        }
        return O5.F_2.a;
    }
}
