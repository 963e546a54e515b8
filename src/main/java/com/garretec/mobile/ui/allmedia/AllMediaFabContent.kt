/*
 * Icon button for the app bar's navigation slot. The click is forwarded unchanged, and the icon
 * content is a shared lambda rather than one built per call.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Passes onClick, together with the content from AllMediaComposables.getEmptyStateLambda(), to the
 * button composable.
 */
@Composable
internal fun AllMediaFabContent(onClick: () -> Unit) {
    IconButton(onClick = onClick, content = AllMediaComposables.emptyStateLambda)
}
