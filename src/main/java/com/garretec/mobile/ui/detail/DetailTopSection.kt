/*
 * Draws the trailer row at the top of the detail column, followed by a section spacer. A trailer
 * click pauses the hero trailer, then asks the view model to play the whole trailer list, starting
 * at the clicked one.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.trailerSection
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

@Composable
internal fun ColumnScope.DetailTopSection(
    state: DetailUiState,
    trailerState: HeroTrailerController,
    viewModel: DetailViewModel,
    context: Context,
) {
    trailerSection(
        state,
        { trailers, trailer ->
            trailerState.pause()
            // indexOf finds the clicked trailer by equality. It returns the first match and
            // returns -1 if the trailer is not in the list, and that value is passed on as is.
            viewModel.playTrailers(trailers, trailers.indexOf(trailer), context)
        },
    )
    Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
}
