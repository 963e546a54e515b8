/*
 * Declares the categoryId argument of the file browser route as an optional string.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder

/**
 * The categoryId argument of the file browser route: FileBrowserNavigator passes a category id
 * string, and DetailScreenContent reads it with getString, so it is an optional string.
 */
class CategoryIdArgument(
    val kind: Int,
) : (NavArgumentBuilder) -> Unit {
    /**
     * The whole setup is delegated to optionalString on the builder.
     */
    override fun invoke(p1: NavArgumentBuilder) = p1.optionalString()
}
