/*
 * Builds the body of the subtitle settings sheet. An outer node is set up with the measure policy
 * from androidx.compose.foundation.layout.u_2.a, then an inner node with the policy from R0_2.a,
 * followed by SubtitleSettingsList. The inner node holds, in order, a y1_2.a call with onClick and
 * content from ItemDetailOrBackButton, the title text with a weighted layout parameter, and a
 * clickable reset label. The reset action is a SubtitleResetAction of kind 0 kept in the composer.
 * The current resetCount value goes to SubtitleSettingsList on every pass.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableIntState;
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

import app.appearance.SubtitlePrefsStore;
import resources.StringResources;
import com.garretec.mobile.ui.allmedia.ComposeNodeUpdater;
import com.garretec.mobile.ui.navigation.ItemDetailOrBackButton;
import com.garretec.mobile.ui.settings.design.SettingsDesignColors;
import com.garretec.mobile.ui.settings.design.SettingsDesignThemeKt;
import com.garretec.mobile.ui.settings.design.TextLabels;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SubtitleSettingsContent implements Function2 {
    public final Function1 onValueChange;
    public final Function0 onClick;
    public final MutableIntState resetCount;
    public final SubtitlePrefsStore viewModel;

    /**
     * Fields are stored under different names than the parameters: the store becomes viewModel and
     * the MutableIntState becomes resetCount.
     */
    public SubtitleSettingsContent(SubtitlePrefsStore subtitlePrefsStore, Function1 function1, Function0 function0, MutableIntState mutableIntState) {
        this.viewModel = subtitlePrefsStore;
        this.onValueChange = function1;
        this.onClick = function0;
        this.resetCount = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = (Integer) obj2;
        // When the low two bits of the int argument make this false, the else branch calls
        // composer.x and nothing below is built.
        if (composer.D(i & 1, (i & 3) != 2)) {
            // The colors are read once and serve both the title's text color and the
            // ItemDetailOrBackButton content.
            SettingsDesignColors colors = SettingsDesignThemeKt.currentColors(composer);
            Modifier.a_2 baseModifier = Modifier.a_2.b;
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0);
            // Long.hashCode XORs the high and low 32 bits of composer.y(), so 0x100000002 yields
            // 3. The int is boxed and set through setCompositeKeyHash.
            int hashCode = Long.hashCode(composer.y());
            PersistentCompositionLocalMap localMap = composer.A();
            Modifier modifier = androidx.compose.ui.f_2.c(composer, baseModifier);
            ComposeUiNode.x.getClass();
            // One node factory serves both the outer and the inner node.
            f_2$a nodeFactory = ComposeUiNode.a_2.b_4;
            // A null result from composer.v leads to b0.j_2.b and then throw null. That raises
            // NullPointerException, so no node below is set up.
            if (composer.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer.s();
            // composer.w receives the factory only when composer.n is true; otherwise composer.B
            // is called instead.
            if (composer.n()) {
                composer.w(nodeFactory);
            } else {
                composer.B();
            }
            // The five setters fetched here are reused for the inner node, so the same
            // ComposeUiNode.a_2 fields apply to both.
            ComposeUiNode$a_2$e setMeasurePolicy = ComposeUiNode.a_2.g_4;
            b0.B1_2.c(composer, columnPolicy, setMeasurePolicy);
            ComposeUiNode$a_2$g setLocalMap = ComposeUiNode.a_2.f_4;
            b0.B1_2.c(composer, localMap, setLocalMap);
            ComposeUiNode$a_2$b setCompositeKeyHash = ComposeUiNode.a_2.i;
            b0.B1_2.a(composer, Integer.valueOf(hashCode), setCompositeKeyHash);
            ComposeUiNode$a_2$a initializer = ComposeUiNode.a_2.j;
            b0.B1_2.b(composer, initializer);
            ComposeUiNode$a_2$f setModifier = ComposeUiNode.a_2.d_4;
            b0.B1_2.c(composer, modifier, setModifier);
            androidx.compose.ui.c_2.b_2 verticalAlignment = Alignment.a_2.k;
            // The inner policy gets Arrangement.a, alignment k and the fixed int 48, where the
            // outer one got Arrangement.c, alignment m and 0.
            androidx.compose.foundation.layout.T0_2 rowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.a, verticalAlignment, composer, 48);
            int rowKeyHash = Long.hashCode(composer.y());
            PersistentCompositionLocalMap rowLocalMap = composer.A();
            Modifier rowModifier = androidx.compose.ui.f_2.c(composer, baseModifier);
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
            b0.B1_2.c(composer, rowPolicy, setMeasurePolicy);
            b0.B1_2.c(composer, rowLocalMap, setLocalMap);
            // For the inner node, the key hash and the initializer go through
            // ComposeNodeUpdater.updateNode in one call, which receives the composer twice. The
            // outer node uses separate B1_2.a and B1_2.b calls.
            ComposeNodeUpdater.updateNode(rowKeyHash, composer, setCompositeKeyHash, composer, initializer);
            b0.B1_2.c(composer, rowModifier, setModifier);
            // i0.i_2.c wraps an ItemDetailOrBackButton of kind 1 holding the theme colors, keyed
            // by a fixed int.
            i0.h_2 contentLambda = i0.i_2.c(-1713748247, new ItemDetailOrBackButton(1, colors), composer);
            androidx.compose.material3.y1_2.a(this.onClick, null, false, null, contentLambda, composer, 196608, 30);
            String title = S0.e_2.b(composer, StringResources.subtitle_settings_title);
            long textColor = colors.textColor();
            if (!(1.0f > 0.0f)) {
                y.a_2.a("invalid weight; must be greater than zero");
            }
            // The r0_2 parameter is built from true and the 1.0f weight checked above; the
            // remaining arguments and the last three ints are fixed values.
            C5_2.b(title, new androidx.compose.foundation.layout.r0_2(true, 1.0f), textColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131064);
            String resetLabel = S0.e_2.b(composer, StringResources.subtitle_reset_short);
            SubtitlePrefsStore subtitlePrefsStore = this.viewModel;
            IntState resetCount = this.resetCount;
            // Only the store goes into this check. A cached SubtitleResetAction keeps the
            // resetCount it was built with until a different store arrives.
            boolean changed = composer.m(subtitlePrefsStore);
            Object resetAction = composer.g();
            if (changed || resetAction == Composer.a_2.a) {
                resetAction = new SubtitleResetAction(0, subtitlePrefsStore, resetCount);
                composer.F(resetAction);
            }
            // The reset label is the last child of the inner node; clicking it runs the stored
            // action.
            TextLabels.clickableLabel(0, composer, resetLabel, (Function0) resetAction);
            // The first composer.K follows the inner node's last child and comes before
            // SubtitleSettingsList, which therefore sits after the row rather than inside it.
            composer.K();
            // Read after the reset action is set up. SubtitleResetAction kind 0 passes
            // resetCount.e() + 1 to resetCount.l, so the number passed below reflects completed
            // resets.
            int e = this.resetCount.e();
            SubtitleSettingsSheetKt.SubtitleSettingsList(this.viewModel, this.onValueChange, e, composer, 384);
            // Second composer.K, pairing with the outer node's setup sequence just as the first
            // one pairs with the inner node's.
            composer.K();
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
