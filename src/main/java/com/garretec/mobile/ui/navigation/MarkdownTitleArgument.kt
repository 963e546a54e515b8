/*
 * Configures the argument it is applied to as a plain string navigation argument, setting only its
 * type.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** Declares a string navigation argument (the title of markdown_viewer). */
class MarkdownTitleArgument(
    private val variant: Int,
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
