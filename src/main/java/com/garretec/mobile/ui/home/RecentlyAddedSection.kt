/*
 * Shows the recentlyAdded list from the home state in a HomeRow titled from a string resource and
 * passes item clicks to onClick; reading itemsState.value here recomposes the row when the state
 * changes.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.mobile.R

@Composable
fun LazyItemScope.Content(onClick: (UnifiedMediaItem) -> Unit, itemsState: State<HomeUiState>) {
  HomeRow(
      title = stringResource(R.string.home_recently_added),
      items = itemsState.value.recentlyAdded,
      onItemClick = onClick,
  )
}
