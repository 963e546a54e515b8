/*
 * Shows the fixed password-mismatch text in the error color with small body type, nudged 4 dp in
 * and 6 dp down. Declaring it on AnimatedVisibilityScope lets it serve directly as
 * AnimatedVisibility content, though it uses nothing from that scope.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.GarretecError

@Composable
fun AnimatedVisibilityScope.PasswordMismatchMessage() {
    Text(
        text = "两次密码不一致",
        color = GarretecError,
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(start = 4.dp, top = 6.dp)
    )
}
