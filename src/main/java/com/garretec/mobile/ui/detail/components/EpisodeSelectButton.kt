/*
 * Lays out the episode selector's label and a trailing drop-down arrow inside the caller's row,
 * with a fixed 14sp text size and a 4dp gap between them.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources

/** 에피소드 선택 TextButton 내용: 라벨 + 아이콘 */
@Composable
fun RowScope.EpisodeSelectButton() {
  // Kept to one unwrapped line that is clipped rather than ellipsized, so a long translation
  // cannot make the button taller.
  Text(
      text = stringResource(StringResources.episode_select),
      fontSize = 14.sp,
      overflow = TextOverflow.Clip,
      softWrap = false,
      maxLines = 1
  )
  Spacer(modifier = Modifier.width(4.dp))
  // The icon is decorative with a null contentDescription; the label already names the action.
  Icon(Icons.Filled.ArrowDropDown, contentDescription = null, modifier = Modifier.size(18.dp))
}
