/*
 * Builds the selection bar: a column holding a count label above a row of two equally weighted
 * buttons. The first button runs a cached LaunchForScopesAction over the view model and the
 * selected set. The second runs a cached DeleteSelectionAction over the selection-mode state. Both
 * buttons are enabled only while the selected set is non-empty. The column and the row are set up
 * with the same five ComposeUiNode handles in the same order.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.MutableState;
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

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectionBarContent2 implements Function2 {
    /**
     * The current selection: its size feeds the label, its emptiness gates both buttons, and a
     * change to it rebuilds the first button's action.
     */
    public final Set selectedItems;
    public final FilesViewModel selectionHandler;
    /**
     * Handed only to DeleteSelectionAction, and only when that action is first created.
     */
    public final MutableState selectionModeState;

    public SelectionBarContent2(Set set, FilesViewModel filesViewModel, MutableState mutableState) {
        this.selectedItems = set;
        this.selectionHandler = filesViewModel;
        this.selectionModeState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body runs only when composer.D returns true, given bit 0 of the changed mask and
        // whether bits 0–1 differ from 2; otherwise composer.x() runs instead.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            Modifier.a_2 companion = Modifier.a_2.b;
            Modifier columnModifier = androidx.compose.foundation.layout.H0_2.f(
                    androidx.compose.foundation.layout.W0_2.e(companion, 1.0F), 16);
            // One spacing value of 12 is shared by the column's and the row's Arrangement.g, so
            // the gap below the label matches the gap between the buttons.
            float spacing = 12;
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(
                    Arrangement.g(spacing), Alignment.a_2.m, composer, 6);
            int columnHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap columnLocals = composer.A();
            Modifier materializedColumn = androidx.compose.ui.f_2.c(composer, columnModifier);
            ComposeUiNode.x.getClass();
            f_2$a constructor = ComposeUiNode.a_2.b_4;
            // Column layout node
            if (composer.v() == null) {
                // If composer.v() is null, b0.j_2.b() runs and then throw null raises a
                // NullPointerException, so no node is built.
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(constructor);
            } else {
                composer.B();
            }
            // These handles are fetched once and reused for the row below, which applies the
            // policy, locals, key hash, init and modifier in this same order.
            ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
            b0.B1_2.c(composer, columnPolicy, setMeasurePolicy);
            ComposeUiNode$a_2$g setLocals = ComposeUiNode.a_2.f_4;
            b0.B1_2.c(composer, columnLocals, setLocals);
            Integer columnHashBoxed = columnHash;
            ComposeUiNode$a_2$b setKeyHash = ComposeUiNode.a_2.i;
            b0.B1_2.a(composer, columnHashBoxed, setKeyHash);
            ComposeUiNode$a_2$a initNode = ComposeUiNode.a_2.j;
            b0.B1_2.b(composer, initNode);
            ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
            b0.B1_2.c(composer, materializedColumn, setModifier);
            Set items = this.selectedItems;
            // The label places items.size() between two fixed string pieces via b0.y0_2.a; for
            // example, a set of 3 puts the number 3 between them.
            androidx.compose.material3.C5_2.b(b0.y0_2.a(items.size(), "\u5df2\u9009\u62e9 ", " \u9879"), null,
                    com.garretec.mobile.ui.allmedia.ThemeColorsKt.textColor(
                            com.garretec.mobile.ui.theme.AppTheme.INSTANCE, composer), 0L, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
            // Row layout node holding the two action buttons
            androidx.compose.foundation.layout.T0_2 rowPolicy = androidx.compose.foundation.layout.R0_2.a(
                    Arrangement.g(spacing), Alignment.a_2.j, composer, 6);
            int rowHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap rowLocals = composer.A();
            Modifier materializedRow = androidx.compose.ui.f_2.c(composer, companion);
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            if (composer.n()) {
                composer.w(constructor);
            } else {
                composer.B();
            }
            b0.B1_2.c(composer, rowPolicy, setMeasurePolicy);
            b0.B1_2.c(composer, rowLocals, setLocals);
            // LayoutHelpersKt.setKeyHashAndInit takes the place of the separate key-hash and init
            // calls used for the column, and uses the row's own hash.
            com.garretec.mobile.ui.allmedia.LayoutHelpersKt.setKeyHashAndInit(rowHash, composer, setKeyHash, composer,
                    initNode);
            b0.B1_2.c(composer, materializedRow, setModifier);
            // An empty set disables both buttons; the flag is computed again from the same set for
            // the second button, so the two match.
            boolean hasSelection = !items.isEmpty();
            if (!(1.0F > 0.0)) {
                y.a_2.a("invalid weight; must be greater than zero");
            }
            // Each button gets a weight of 1.0, clamped to Float.MAX_VALUE, so the row splits into
            // two equal shares.
            androidx.compose.foundation.layout.r0_2 firstWeight = new androidx.compose.foundation.layout.r0_2(true,
                    1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F);
            FilesViewModel filesViewModel = this.selectionHandler;
            // A new LaunchForScopesAction is built and passed to composer.F when the view model or
            // the set reports a change, or when the value read back equals the Composer.a_2.a
            // marker; otherwise the earlier object is reused.
            boolean invalid = composer.m(filesViewModel) | composer.m(items);
            Object remembered = composer.g();
            Composer$a_2$a empty = Composer.a_2.a;
            if (invalid || remembered == empty) {
                remembered = new LaunchForScopesAction(filesViewModel, items);
                composer.F(remembered);
            }
            Function0 function0 = (Function0) remembered;
            FilesComposableLambdas.INSTANCE.getClass();
            androidx.compose.material3.f0_2.b(function0, firstWeight, hasSelection, null, null, null, null,
                    FilesComposableLambdas.getSelectionActionContent(), composer, 805306368, 504);
            boolean hasSelection2 = !items.isEmpty();
            if (!(1.0F > 0.0)) {
                y.a_2.a("invalid weight; must be greater than zero");
            }
            androidx.compose.foundation.layout.r0_2 secondWeight = new androidx.compose.foundation.layout.r0_2(true,
                    1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F);
            androidx.compose.foundation.layout.L0_2 contentPadding = androidx.compose.material3.V_2.a;
            // Only the delete button gets custom colors, built by V_2.a around one fixed color
            // constant.
            androidx.compose.material3.U_2 buttonColors = androidx.compose.material3.V_2.a(
                    v0.k0_2.c(4292030255L), 0L, 0L, 0L, composer, 14);
            // This action has no change check: it is built only when the value read back equals
            // the marker, and it is reused after that.
            Object rememberedDelete = composer.g();
            if (rememberedDelete == empty) {
                rememberedDelete = new DeleteSelectionAction(this.selectionModeState);
                composer.F(rememberedDelete);
            }
            androidx.compose.material3.f0_2.a((Function0) rememberedDelete, secondWeight, hasSelection2, null,
                    buttonColors, null, null, null, FilesComposableLambdas.getDeleteActionContent(), composer,
                    805306374, 488);
            // One call for the row and one for the column, innermost first, matching the two nodes
            // opened above.
            composer.K();
            composer.K();
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
