/*
 * Shows a centered prompt asking the user to log in: a title, a dimmed hint and a pill-shaped
 * button labelled by LoginButtonContent. paddingValues is applied before centering, so the prompt
 * is centered within the area left inside that padding. The button only calls onClick; whatever
 * happens after the tap is up to the caller.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.theme.AppTheme

@Composable
internal fun LoginPromptContent(paddingValues: PaddingValues, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The title asks the user to log in first.
            Text(
                "请先登录",
                color = AppTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            // The hint, at 60% alpha, says logging in lets the user view and manage their
            // favorites.
            Text(
                "登录后可查看和管理您的收藏",
                color = AppTheme.colors.textPrimary.copy(alpha = 0.6f),
                fontSize = 14.sp,
            )
            Button(
                onClick = onClick,
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.accent,
                    contentColor = AppTheme.colors.onAccent,
                ),
            ) {
                // Called inside the Button's RowScope content, which LoginButtonContent's receiver
                // requires.
                LoginButtonContent()
            }
        }
    }
}
