/*
 * Navigates to a bottom tab's route only when it differs from the current one, using
 * SingleTopNavigate options built on the same controller.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController
import kotlin.jvm.functions.Function0

class NavigateOnChangeAction(
    val currentRoute: String,
    val routeStateHolder: com.garretec.mobile.ui.navigation.BottomTab,
    val navController: NavController
) : Function0<Unit> {

    override operator fun invoke() {
        if (this.currentRoute != this.routeStateHolder.route) {
            this.navController.navigate(this.routeStateHolder.route, SingleTopNavigate(this.navController))
        }
    }
}
