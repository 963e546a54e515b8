package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;

/**
 * Kind 0 casts target to MutableState. Every other kind casts it to NavHostController, and a wrong
 * type throws ClassCastException.
 */
public final class ClearOrNavigateAction implements Function0 {

    public final Object target;
    public final int kind;

    public ClearOrNavigateAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = (MutableState) target;
                // Writing null means this state must accept null values.
                mutableState.setValue(null);
                return Unit.INSTANCE;
            default:
                String route = "privacy_policy";
                // Every nonzero kind passes the fixed route "privacy_policy" to NavController.navigate.
                ((NavHostController) target).navigate(route, null, null);
                return Unit.INSTANCE;
        }
    }
}
