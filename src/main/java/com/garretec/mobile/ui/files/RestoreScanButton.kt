/*
 * Shows a fixed literal label in a Row, with no click handling, styling or resource lookup.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RestoreScanButton(){
    Text(
        text = "恢复扫描整个资源库"
    )
}
