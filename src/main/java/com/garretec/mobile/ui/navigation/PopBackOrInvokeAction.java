package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * With variant 0, popBackStack() is called on a NavHostController with no previousBackStackEntry check. Any other variant
 * invokes target as a Function0. The target has to match the variant or the cast throws.
 */
public final class PopBackOrInvokeAction implements Function0 {
    public final int variant;
    public final Object target;

    public PopBackOrInvokeAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                ((NavHostController) target).popBackStack();
                return Unit.INSTANCE;
            default:
                {
                    ((Function0) target).invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
