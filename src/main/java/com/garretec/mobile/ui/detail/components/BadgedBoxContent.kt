/*
 * Fills a Material 3 Badge with the current palette's container and content colors and places the
 * version-count badge for the given detail state inside it.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.ColorsAccessor

/** BadgedBox 의 badge 블록 */
@Composable
fun BoxScope.BadgedBoxContent(uiState: DetailUiState) {
  Badge(
      containerColor = ColorsAccessor.currentPalette().containerColor(),
      contentColor = ColorsAccessor.currentPalette().contentColor()
  ) {
    VersionCountBadge(uiState)
  }
}
