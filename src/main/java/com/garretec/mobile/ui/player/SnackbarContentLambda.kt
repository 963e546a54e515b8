/*
 * Composable snackbar slot that renders the given SnackbarData with container and content colors
 * taken from ColorPalette instead of the Material defaults.
 */
package com.garretec.mobile.ui.player

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import theme.ColorPalette

class SnackbarContentLambda {
        @Composable
        operator fun invoke(state: SnackbarData) {
            Snackbar(
                snackbarData = state,
                containerColor = ColorPalette.snackbarContainer,
                contentColor = ColorPalette.snackbarContent
            )
        }
    }
