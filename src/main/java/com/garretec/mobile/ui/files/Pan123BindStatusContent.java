/*
 * Composable body for a binding status view. It lays out a column whose first child is a row
 * holding a progress indicator, a spacer and a status line. Below the row, and only while the
 * shared UI state reports polling, it adds a spacer and a fixed hint text. The same polling flag
 * picks the status text in the row and decides whether the hint appears, so both parts switch
 * together. Layout nodes are built inline: layout values are gathered, a node is created or
 * reused, and then its properties are set in a fixed order, first for the column and then for the
 * row.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.LabelResources;

public final class Pan123BindStatusContent implements Function2 {
    public final MutableState<FilesUiState> $state$delegate;

    public Pan123BindStatusContent(MutableState<FilesUiState> state) {
        this.$state$delegate = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Like the other slot bodies, bit 0 and whether the low two bits differ from 2 decide
        // between composing and skipToGroupEnd. For example, a mask of 3 passes true for the
        // second value.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            // Column: a row with a progress indicator and status text, then a hint while polling.
            Modifier.a_2 baseModifier = Modifier.a_2.b;
            // The column's policy, key hash, local map and modifier are all collected before the
            // node is emitted, because they are written onto that node below.
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
            int columnKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap columnLocalMap = composer.A();
            Modifier columnModifier = androidx.compose.ui.f_2.c(composer, baseModifier);
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(ComposeUiNode.a_2.b_4);
            } else {
                composer.B();
            }
            // The properties are applied in a fixed order: policy, local map, key hash, the entry
            // with no value, and the modifier last. The row block below repeats this order.
            b0.B1_2.c(composer, columnPolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer, columnLocalMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composer, Integer.valueOf(columnKeyHash), ComposeUiNode.a_2.i);
            b0.B1_2.b(composer, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer, columnModifier, ComposeUiNode.a_2.d_4);
            // The row passes 48 where the column passed 0 to the same kind of policy call, and it
            // uses a different arrangement and alignment.
            androidx.compose.foundation.layout.T0_2 rowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, Alignment.a_2.k, composer, 48);
            int rowKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap rowLocalMap = composer.A();
            Modifier rowModifier = androidx.compose.ui.f_2.c(composer, baseModifier);
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(ComposeUiNode.a_2.b_4);
            } else {
                composer.B();
            }
            b0.B1_2.c(composer, rowPolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer, rowLocalMap, ComposeUiNode.a_2.f_4);
            // The row's key hash and the following entry go through one shared helper instead of
            // the two separate calls the column uses. The helper receives the same hash, keys and
            // composer.
            com.garretec.mobile.ui.allmedia.ComposeNodeUpdater.updateNode(rowKeyHash, composer, ComposeUiNode.a_2.i, composer, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer, rowModifier, ComposeUiNode.a_2.d_4);
            androidx.compose.material3.g3_2.a(androidx.compose.foundation.layout.W0_2.m(baseModifier, 24), ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), 2, 0L, 0, composer, 390, 24);
            androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.q(baseModifier, 16));
            String statusText;
            // While polling, the status is a fixed literal; otherwise it is read from a string
            // resource. The polling branch closes its group before assigning, while the resource
            // branch closes after the lookup so the read sits inside its group.
            if (this.$state$delegate.getValue().isPollingPan123()) {
                composer.startReplaceGroup(1574177603);
                composer.endReplaceGroup();
                statusText = "\u7b49\u5f85\u6388\u6743\u5b8c\u6210...";
            } else {
                composer.startReplaceGroup(154778674);
                statusText = S0.e_2.b(composer, LabelResources.pan123_bind_progress);
                composer.endReplaceGroup();
            }
            androidx.compose.material3.C5_2.b(statusText, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            composer.K();
            // This is the second read of the polling flag. When it is true, a spacer and a fixed
            // hint follow the row, using a text style read from a composition local and the
            // palette's text color. When it is false, only an empty group with its own key is
            // opened.
            if (this.$state$delegate.getValue().isPollingPan123()) {
                composer.startReplaceGroup(-1250426125);
                androidx.compose.foundation.layout.Z0_2.a(composer, androidx.compose.foundation.layout.W0_2.g(baseModifier, 8));
                X0.u0_2 textStyle = ((androidx.compose.material3.L5_2) composer.L(androidx.compose.material3.M5_2.a_5)).l;
                androidx.compose.material3.C5_2.b("\u8bf7\u5728\u6d4f\u89c8\u5668\u4e2d\u5b8c\u6210123\u4e91\u76d8\u767b\u5f55\u6388\u6743", null, ColorsAccessor.currentPalette(composer).getTextColor(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 65530);
            } else {
                composer.startReplaceGroup(-1265485119);
            }
            // This single endReplaceGroup closes whichever branch group was opened just above.
            composer.endReplaceGroup();
            composer.K();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
