/*
 * Callback that does one of two things depending on the mode chosen at construction: it turns off
 * a Boolean state, or it navigates back. The target must be a MutableState for mode 0 and a
 * NavController for any other mode.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissOrNavigateAction implements Function0 {
    public final Object target;
    public final int mode;

    public DismissOrNavigateAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 clears a flag; any other mode pops the navigation back stack when possible.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
            default:
                NavController navController = (NavController) this.target;
                // With no previous entry the method does nothing and still returns Unit, so
                // calling it on the start destination leaves that screen in place instead of
                // emptying the back stack.
                if (navController.getPreviousBackStackEntry() != null) {
                    navController.popBackStack();
                }
                return Unit.INSTANCE;
        }
    }
}
