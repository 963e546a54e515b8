package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/**
 * Options for a navigate call: pops the back stack up to an id read from the
 * controller and turns on two of the builder's flags.
 */
internal class SingleTopNavigate(
    private val navController: NavController,
) : Function1<NavOptionsBuilder, Unit> {
    @Override
    override fun invoke(options: NavOptionsBuilder) {
        // The pop target id is read from the controller on each navigate call, not when this
        // object is built.
        options.popUpTo(
            navController.h().k,
            object : Function1<PopUpToBuilder, Unit> {
                @Override
                override fun invoke(popBuilder: PopUpToBuilder) {
                    popBuilder.b = true
                }
                }
        )
        options.b = true
        options.c = true
    }
}
