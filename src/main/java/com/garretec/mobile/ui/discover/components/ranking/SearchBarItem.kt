/*
 * Renders the top row of the rankings grid as a full-width row holding the display mode button.
 * The button gets the current mode, the app theme's toggle colors and the string "rankingSearch".
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.allmedia.toggleColors
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.AppTheme

// Full-width grid row holding the poster display mode toggle.
internal class SearchBarItem(
    val displayMode: MutableState<PosterDisplayState>,
) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope) {
        Row(
            modifier = lazyGridItemScope.run { Modifier.fillMaxWidth() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reading displayMode.value during composition subscribes this row to the state, so it
            // recomposes when the mode changes.
            DisplayModeButton(
                displayMode.value,
                AppTheme.toggleColors(),
                "rankingSearch",
            )
        }
    }
}
