package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.functions.Function1

/**
 * Nav argument builder that only sets the string type.
 */
class NavArgTypeOnlyLambda : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(builder: NavArgumentBuilder) {
        // No default and not nullable, so the route must always carry this argument.
        builder.type = NavType.StringType
    }
}
