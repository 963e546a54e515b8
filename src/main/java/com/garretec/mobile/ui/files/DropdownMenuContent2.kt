/*
 * Builds the two items of a type dropdown, and both click actions share the selected type, type
 * name and expanded flag.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * remember has no keys here, so each action keeps the state objects it first received across
 * recompositions.
 */
fun DropdownMenuContent2(
    selectedType: MutableState<String?>,
    typeName: MutableState<String?>,
    dropdownExpanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(
        text = DropdownMenuLabels.getFirstItemText(),
        onClick = remember { ButtonActionFirst(selectedType, typeName, dropdownExpanded) },
    )
    DropdownMenuItem(
        text = DropdownMenuLabels.getSecondItemText(),
        onClick = remember { ButtonActionSecond(selectedType, typeName, dropdownExpanded) },
    )
}
