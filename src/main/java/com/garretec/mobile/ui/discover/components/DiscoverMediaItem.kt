/*
 * Renders the one-line grid header, with the title on the left and a display mode button on the
 * right. The title takes all the width left over by the button, and text that is too long ends in
 * an ellipsis. The button receives only the current PosterDisplayState value and the theme accent
 * color, not the MutableState. Changing the mode therefore depends on what DisplayModeButton does
 * with that value.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.allmedia.primaryColor
import com.garretec.mobile.ui.components.poster.DisplayModeButton
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun LazyGridItemScope.DiscoverMediaItem(
    title: String?,
    posterState: MutableState<PosterDisplayState>,
) {
    // Header row: title takes the remaining width, display mode button sits at the end.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null title shows as empty text, and weight(1f) still pushes the button to the row's
        // end.
        Text(
            text = title ?: "",
            modifier = Modifier.weight(1f),
            color       = ColorsAccessor.primaryColor,
            fontSize    = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        DisplayModeButton(
            currentMode = posterState.value,
            ColorsAccessor.colors.accent,
            context = "discoverMedia",
        )
    }
}
