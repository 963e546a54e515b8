/*
 * Holds a callback and a view model and, when invoked with a Composer, passes both to
 * MembershipScreens.membershipContent, returning UnitValue.INSTANCE.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.runtime.Composer;

import composition.ChangedFlags;
import core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MembershipScreenLambda implements Function2 {
    public final Function0 callback;

    public final MembershipViewModel viewModel;

    public MembershipScreenLambda(Function0 callback, MembershipViewModel viewModel, int changed) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The flags are always ChangedFlags.update(1), whatever changedArg holds; a null
        // changedArg still throws on unboxing above.
        MembershipScreens.membershipContent(this.callback, this.viewModel, composer, ChangedFlags.update(1));
        UnitValue unit = UnitValue.INSTANCE;
        return unit;
    }
}
