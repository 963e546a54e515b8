/*
 * Draws the sort button's contents as a row: the name of the current sort, then an expand arrow.
 * It reads sortState on each composition, so the label follows the feed state. The label uses the
 * primary color at 13sp, and the arrow uses the theme's icon tint.
 */
package com.garretec.mobile.ui.discover.trailers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.domain.discover.TrailerFeedState
import com.garretec.mobile.domain.discover.TrailerSort
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor
import resources.StringResources

class SortButtonLabel(
    val sortState: MutableState<TrailerFeedState>,
) : @Composable (RowScope.() -> Unit) {
    @Composable
    override fun invoke(scope: RowScope) {
        // Only HOT shows the hot label; every other TrailerSort value falls back to the recent
        // label.
        Text(
            stringResource(
                if (sortState.value.sort == TrailerSort.HOT) StringResources.trailer_sort_hot else StringResources.trailer_sort_recent,
            ),
            color = ColorsAccessor.getPrimaryColor(),
            fontSize = 13.sp,
        )
        // A null contentDescription marks the arrow as decorative, so the text is the only spoken
        // label.
        Icon(
            imageVector = Icons.Rounded.ExpandMore,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = ColorsAccessor.colors.iconTint,
        )
    }
}
