/*
 * Composable row content that shows one fixed Chinese text label and ignores its RowScope
 * argument.
 */
package com.garretec.mobile.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ChangeVersionButtonLambda {
        @Composable
        operator fun invoke(state: RowScope) {
            Text(
                text = "换一个版本"
            )
        }
    }
