/*
 * Function0<Unit> callback whose behaviour depends on variant. With 0, target is treated as a
 * NavHostController and popped back when an earlier entry exists. With any other value, target is
 * treated as a MutableState and set to true.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PopBackOrSetStateAction implements Function0<Unit> {
    public final int variant;
    /**
     * The runtime type of target must suit variant. For example, variant 1 with a
     * NavHostController fails with ClassCastException at the MutableState cast.
     */
    public final Object target;

    public PopBackOrSetStateAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (variant) {
            case 0:
                {
                    NavHostController navController = (NavHostController) this.target;
                    // The pop runs only when there is a previous entry, so a null result makes this branch
                    // do nothing.
                    if (navController.getPreviousBackStackEntry() != null) {
                        navController.popBackStack();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Sets true instead of toggling, so repeated invocations leave the state true.
                    Boolean value = Boolean.TRUE;
                    ((MutableState) this.target).setValue(value);
                    return Unit.INSTANCE;
                }
        }
    }
}
