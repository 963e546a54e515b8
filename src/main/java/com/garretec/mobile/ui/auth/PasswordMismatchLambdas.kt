/*
 * Keeps two prebuilt lambdas for the password-mismatch notice: a plain title slot and a content
 * slot that runs inside AnimatedVisibilityScope.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object PasswordMismatchLambdas {
    val MismatchTitleLambda: @Composable () -> Unit = {
        PasswordMismatchTitle()
    }
    val MismatchContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        PasswordMismatchMessage()
    }

}
