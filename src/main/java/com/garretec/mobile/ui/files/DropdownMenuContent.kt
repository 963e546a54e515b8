/*
 * Fills a dropdown with two items, one for HTTP defaults and one for HTTPS defaults. Both handlers
 * share the same three state holders, for selected type, selected id and menu expansion, and write
 * to them.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.DropdownMenuContent(
    selectedTypeState: MutableState<String?>,
    selectedIdState: MutableState<String?>,
    menuExpandedState: MutableState<Boolean?>
) {
    val httpText = FilesComposableSingletons.getContent1()
    // remember has no keys, so the handler keeps the state objects passed in on the first
    // composition and is reused across recompositions.
    val httpHandler = remember {
        SetHttpDefaultsAction(selectedTypeState, selectedIdState, menuExpandedState)
    }
    DropdownMenuItem(text = httpText, onClick = httpHandler)

    // The text content for each item comes from precomputed singleton lambdas rather than being
    // built here.
    val httpsText = FilesComposableSingletons.getContent8()
    val httpsHandler = remember {
        SetHttpsDefaultsAction(selectedTypeState, selectedIdState, menuExpandedState)
    }
    DropdownMenuItem(text = httpsText, onClick = httpsHandler)
}
