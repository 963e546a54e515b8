/*
 * Forward action that navigates to the "user_agreement" route each time it is invoked,
 * unconditionally, and returns Unit; repeated calls each issue their own navigate.
 */
package com.garretec.mobile.ui.navigation;

import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class NavigateToUserAgreementAction implements Function0<Unit> {
    public final NavHostController navController;

    public NavigateToUserAgreementAction(NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        this.navController.navigate("user_agreement");
        return Unit.INSTANCE;
    }
}
