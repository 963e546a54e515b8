/*
 * Pop-up configuration that also removes the popUpTo destination itself from the back stack.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.PopUpToBuilder

internal class PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
