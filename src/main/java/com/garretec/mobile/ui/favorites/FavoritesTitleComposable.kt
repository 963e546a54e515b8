package com.garretec.mobile.ui.favorites

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Draws the favorites title at 18 sp.
 */
@Composable
internal fun FavoritesTitleComposable() {
    // The text is a literal, not a string resource, so it does not change with the app
    // language.
    Text("我的收藏", fontSize = 18.sp, fontWeight = FontWeight.Bold)
}
