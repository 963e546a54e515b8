/*
 * Shows one hard-coded label as a Text in a Row, with no click handling of its own.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.AddScanTextButton(){
    Text(
        text = "加入扫描"
    )
}
