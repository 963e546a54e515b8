/*
 * Emits a layout node with two f0_2.c calls inside it, once D accepts the changed flags. The first
 * call gets a FailureTextLambda over the view model. The second gets a DetailResumeDismissAction
 * over the view model and the trailer controller. Each action is kept in a composer slot and
 * rebuilt only when its captured inputs are reported changed. The node calls must run in the order
 * shown, from s() through the setters, before either child is emitted; K() follows both children.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$a_2$a;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.f_2$a;

import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController;

import compose.ComposeIllegalState;
import compose.ComposerSetters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonsComposable implements Function2 {
    /**
     * Captured by both cached actions; a change here rebuilds both of them.
     */
    public final DetailViewModel viewModel;
    /**
     * Checked with M rather than m, and only by the second action.
     */
    public final HeroTrailerController trailerState;

    public ActionButtonsComposable(final DetailViewModel viewModel, final HeroTrailerController trailerState) {
        this.viewModel = viewModel;
        this.trailerState = trailerState;
    }

    @Override
    public final Object invoke(Object o0, Object o1) {
        final Composer composer0 = (Composer) o0;
        final int changed = (Integer) o1;
        // D gets the low bit of changed and whether its two low bits differ from 2. For example,
        // changed = 2 gives (0, false) and changed = 3 gives (1, true). When D returns false,
        // nothing is emitted and only x() runs.
        if (composer0.D(changed & 1, (changed & 3) != 2)) {
            Modifier.a_2 baseModifier = Modifier.a_2.b;
            androidx.compose.foundation.layout.w_2 columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer0, 0);

            // Long.hashCode folds the long from y() into an int by XOR-ing its upper and lower 32
            // bits; the result is stored under ComposeUiNode.a_2.i below.
            final int i20 = Long.hashCode(composer0.y());
            final PersistentCompositionLocalMap map5 = composer0.A();
            Modifier modifier18 = androidx.compose.ui.f_2.c(composer0, baseModifier);
            final f_2$a factory = ComposeUiNode.a_2.b_4;
            // A null from v() stops through ComposeIllegalState.fail(), and the throw null
            // guarantees execution never continues past this branch.
            if (composer0.v() == null) {
                ComposeIllegalState.fail();
                throw null;
            }
            composer0.s();
            // n() chooses between w(factory) and B(); the setters that follow run on both paths.
            if (composer0.n()) {
                composer0.w(factory);
            } else {
                composer0.B();
            }
            // Each setter pairs a value with its ComposeUiNode.a_2 key: layout policy, local map,
            // the hash from y(), a default for j, and the modifier. i20 and map5 were read before
            // s() was called.
            ComposerSetters.set(composer0, columnPolicy, ComposeUiNode.a_2.g_4);
            ComposerSetters.set(composer0, map5, ComposeUiNode.a_2.f_4);
            ComposerSetters.setInt(composer0, i20, ComposeUiNode.a_2.i);
            ComposerSetters.setDefault(composer0, ComposeUiNode.a_2.j);
            ComposerSetters.set(composer0, modifier18, ComposeUiNode.a_2.d_4);

            DetailViewModel viewModel = this.viewModel;
            boolean modelChanged = composer0.m(viewModel);
            Object failureTextLambda2 = composer0.g();
            Composer$a_2$a empty = Composer.a_2.a;
            // A new FailureTextLambda(0, viewModel) is created and stored with F only when m
            // reports viewModel changed or g() returns the Composer.a_2.a marker; otherwise the
            // object from g() is reused.
            if (modelChanged || failureTextLambda2 == empty) {
                failureTextLambda2 = new FailureTextLambda(0, viewModel);
                composer0.F(failureTextLambda2);
            }
            f0_2.c((Function0) failureTextLambda2, null, false, null, null, null, DetailComposableSingletons.getLoadingLambda(), composer0, 0x30000000, 0x1FE);

            // The non-short-circuit | makes both m(viewModel) and M(trailerState) run on every
            // pass, whatever the first one returns.
            boolean z = composer0.m(viewModel) | composer0.M(this.trailerState);
            Object obj = composer0.g();
            if (z || obj == empty) {
                obj = new DetailResumeDismissAction(viewModel, this.trailerState);
                composer0.F(obj);
            }
            f0_2.c((Function0) obj, null, false, null, null, null, DetailComposableSingletons.getErrorLambda(), composer0, 0x30000000, 0x1FE);

            // K() pairs with the s() call above and is reached only on the branch that ran it.
            composer0.K();
        } else {
            composer0.x();
        }
        return Unit.INSTANCE;
    }
}
