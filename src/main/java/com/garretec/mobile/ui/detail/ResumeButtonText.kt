/*
 * Composable row content that shows the given text inside a fixed label; the RowScope is not read.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ResumeButtonText(private val text: String) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("从 $text 继续")
    }
}
