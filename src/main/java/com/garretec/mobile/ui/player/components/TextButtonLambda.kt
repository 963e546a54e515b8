package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TextButtonLambda(
    private val width: Float,
) : Function1<RowScope, Unit> {
    @Composable
    override fun invoke(scope: RowScope) {
        // Shows width as a multiplier label. For example, 1.5f gives "1.5X" and 1.0f gives "1.0X",
        // because Float.toString keeps a decimal.
        Text(text = "${width}X", color = v0.i0_2.d, style = MaterialTheme.typography.h)
    }
}
