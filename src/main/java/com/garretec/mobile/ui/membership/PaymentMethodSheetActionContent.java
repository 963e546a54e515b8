package com.garretec.mobile.ui.membership;

import androidx.compose.material3.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import base.UnitValue;

import com.garretec.mobile.ui.files.PaymentActions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Adapts a MutableState, the membership view model and an action callback into a callable taking a
 * Composer and an Integer of bits. It keeps a single PaymentActions instance across calls through
 * composer.g and composer.F, and rebuilds it only when a check reports a change. That instance is
 * passed to f0_2.c together with the confirm content from MembershipComposableLambdas.
 */
public final class PaymentMethodSheetActionContent implements Function2 {
    public final MutableState $state;
    public final MembershipViewModel $viewModel;
    public final Function0 $onAction;

    public PaymentMethodSheetActionContent(MutableState state, MembershipViewModel viewModel, Function0 onAction) {
        this.$state = state;
        this.$viewModel = viewModel;
        this.$onAction = onAction;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if(composer.D(changed & 1, (changed & 3) != 2)) {
            // Bitwise | instead of || makes all three checks run on every pass, even after one has
            // already returned true.
            boolean isModified = composer.M(this.$state) | composer.m(this.$viewModel) | composer.M(this.$onAction);
            Object value = composer.g();
            // The stored value is reused unless a check returned true or it equals Composer.a_2.a;
            // in either of those cases a new PaymentActions replaces it.
            if((isModified) || (value == Composer.a_2.a)) {
                value = new PaymentActions(this.$state, this.$viewModel, this.$onAction);
                composer.F(value);
            }
            // The cast assumes whatever composer.g returned is a Function0; a different stored
            // object throws ClassCastException.
            Function0 action = (Function0)value;
            MembershipComposableLambdas.INSTANCE.getClass();
            f0_2.c(action, null, false, null, null, null, MembershipComposableLambdas.confirmButtonContent(), composer, 805306368, 510);
        }
        else {
            composer.x();
        }
        return UnitValue.INSTANCE;
    }
}
