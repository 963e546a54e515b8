/*
 * Draws the all-media top-bar actions: a poster display-mode toggle and a refresh button. It reads
 * the shared poster display state and forwards refresh clicks to the view model.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.accentColor

internal class TopAppBarActions(
    private val mediaKey: String,
    private val viewModel: AllMediaViewModel,
    private val posterState: MutableState<PosterDisplayState>
) {
    @Composable
    fun RowScope.Content() {
        // The context string is "allMedia:" followed by the media key, so each media key gets its
        // own display mode.
        DisplayModeButton(
            mode = posterState.value,
            contentColor = ColorsAccessor.accentColor,
            context = "allMedia:$mediaKey"
        )
        // Clicking calls requestRefresh on the view model. The icon drawn inside is the shared
        // sortIcon lambda.
        IconButton(onClick = viewModel::requestRefresh) {
            AllMediaComposables.topBarAction.invoke()
        }
    }
}
