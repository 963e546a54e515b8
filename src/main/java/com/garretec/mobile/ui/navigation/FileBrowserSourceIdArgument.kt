/*
 * Declares the file browser's sourceId argument as a nullable string with a null default.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * The sourceId argument of the file browser route: a nullable string.
 */
class FileBrowserSourceIdArgument(
    val kind: Int,
) : (NavArgumentBuilder) -> Unit {
    /**
     * The builder is set up in place with apply, and nothing is returned.
     */
    override fun invoke(p1: NavArgumentBuilder) {
        p1.apply {
            // Nullable with a null default, so the route may omit this argument and it
            // then reads as null.
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
    }
}
