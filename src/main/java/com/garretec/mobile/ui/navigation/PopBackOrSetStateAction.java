package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * variant picks the meaning of target. With 0, target is a NavHostController; any other value
 * makes it a MutableState. A target that does not match its variant throws ClassCastException.
 */
public final class PopBackOrSetStateAction implements Function0 {
    public final int variant;
    public final Object target;

    public PopBackOrSetStateAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    NavController navController = (NavHostController) this.target;
                    // p() runs only when j() returns non-null, so a null result makes this branch
                    // do nothing.
                    if (navController.j() != null) {
                        navController.p();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Sets true instead of toggling, so repeated calls leave the state true.
                    Boolean value = Boolean.TRUE;
                    ((MutableState) this.target).setValue(value);
                    return Unit.INSTANCE;
                }
        }
    }
}
