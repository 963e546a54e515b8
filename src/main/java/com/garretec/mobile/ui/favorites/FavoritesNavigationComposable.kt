/*
 * Puts the shared back arrow inside an icon button whose tap runs the supplied handler.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Passes onClick and the back icon to an icon button. It matches FavoritesActionComposable.
 */
@Composable
internal fun FavoritesNavigationComposable(onClick: () -> Unit) {
    IconButton(onClick = onClick) { BackButtonComposable() }
}
