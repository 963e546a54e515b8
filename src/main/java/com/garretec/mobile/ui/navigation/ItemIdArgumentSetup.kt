/*
 * Sets only the itemId argument's type to string, leaving nullability and default at the builder's
 * own settings.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class ItemIdArgumentSetup : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
