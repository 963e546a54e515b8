package com.garretec.mobile.ui.navigation

import navhost.PopUpToBuilder

internal class PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        // Inclusive also pops the popUpTo destination itself, not only the entries above it.
        popUpTo.inclusive = true
    }
}
