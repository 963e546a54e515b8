/*
 * Detects a logout by comparing the remembered wasAuthenticated flag with the current AuthState,
 * then shows a short toast and calls onLogoutSuccess.
 */
package com.garretec.mobile.ui.auth

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class LogoutToastAction(
    private val context: Context,
    private val onLogoutSuccess: () -> Unit,
    private val authState: State<AuthViewModel.AuthState>,
    private val wasAuthenticated: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val currentAuthenticated = authState.value is AuthViewModel.AuthState.Authenticated
        if (wasAuthenticated.value && authState.value is AuthViewModel.AuthState.Unauthenticated) {
            Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show()
            onLogoutSuccess()
        }
        // Stored last so that the next call compares against this one. True followed by
        // Unauthenticated fires once, and a repeat call then sees false and stays silent.
        wasAuthenticated.value = currentAuthenticated
    }
}
