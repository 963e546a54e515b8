package com.garretec.mobile.ui.discover.components.mdblist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources.StringResources
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor

// Header item for the hot MDBList rail
@Composable
internal fun LazyGridItemScope.hotTitleItem() {
    // The LazyGridItemScope receiver limits this to grid item blocks. One line with an ellipsis
    // keeps a long translated title from wrapping the header.
    Text(
        text = stringResource(StringResources.mdblist_hot_title),
        modifier = Modifier.padding(bottom = 2.dp),
        color = ColorsAccessor.getPrimaryColor(),
        fontSize = 20.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
