/*
 * Marks the argument it is applied to as a Boolean flag that defaults to false, through the shared
 * optionalFlag setup.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder

/**
 * The sourceEntry flag of the item detail route: a Boolean (DetailComposable reads it with
 * getBoolean, DetailNavigationAction passes "sourceEntry=true"), false when left out.
 */
class SourceEntryArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(value: NavArgumentBuilder) = value.optionalFlag()
}
