/*
 * Shows the localized cancel string tinted with the on-surface color from ColorsAccessor; it adds
 * no click handling, so the enclosing button owns the action.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.mobile.ui.allmedia.getOnSurfaceColor
import com.garretec.mobile.ui.theme.ColorsAccessor

/** 취소 TextButton 라벨 */
@Composable
fun RowScope.CancelButton() {
  Text(stringResource(StringResources.btn_cancel), color = ColorsAccessor.getOnSurfaceColor())
}
