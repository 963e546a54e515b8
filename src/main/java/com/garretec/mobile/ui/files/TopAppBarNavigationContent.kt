/*
 * Shows a refresh icon button whose click calls refresh on the view model.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun RowScope.TopAppBarNavigationContent(
    viewModel: FilesViewModel2
) {
    // Despite its name, this lambda refreshes. Keying remember on viewModel keeps the same
    // instance across recompositions.
    val onClickNavigateBack: () -> Unit = remember(viewModel) { { viewModel.refresh() } }
    IconButton(
        onClick = onClickNavigateBack
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null
        )
    }
}
