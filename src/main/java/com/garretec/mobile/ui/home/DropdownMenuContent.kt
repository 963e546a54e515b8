/*
 * Renders two fixed dropdown entries whose labels and leading icons come from HomeComposables.
 * Each click calls its own action and then writes false to the shared expanded state held by the
 * caller.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * 下拉菜单内容
 */
internal class DropdownMenuContent(
    val onFirstAction: () -> Unit,
    val onSecondAction: () -> Unit,
    val expandedState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // First entry: onFirstAction runs first, then expandedState is set to false inside the
        // same click handler.
        DropdownMenuItem(
            text = HomeComposables.getSkeletonItemContent(),
            onClick = {
                onFirstAction()
                expandedState.value = false
            },
            leadingIcon = HomeComposables.getPlaceholderContent()
        )
        // The second entry follows the same order but calls onSecondAction.
        DropdownMenuItem(
            text = HomeComposables.getDiscoverCardContent(),
            onClick = {
                onSecondAction()
                expandedState.value = false
            },
            leadingIcon = HomeComposables.getTitleContent()
        )
    }
}
