/*
 * Supplies the favorites top bar's trailing action as a RowScope extension. It shows a
 * DisplayModeButton for the held display-mode state, tagged with the "favorites" context.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

class FavoritesTopBarContent(
    private val displayModeState: MutableState<PosterDisplayState>
) {
    /**
     * As a RowScope extension operator, this can only be invoked from inside a Row scope, such as
     * a top bar's actions slot.
     */
    @Composable
    operator fun RowScope.invoke() {
        DisplayModeButton(
            mode = displayModeState.value,
            contentColor = ColorsAccessor.accentColor,
            context = "favorites"
        )
    }
}
