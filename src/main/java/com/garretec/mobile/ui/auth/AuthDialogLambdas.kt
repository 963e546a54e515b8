/*
 * Groups five prebuilt dialog slots: the title, message and footer lambdas take no receiver, while
 * the confirm and cancel lambdas run in RowScope, as button content does.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object AuthDialogLambdas {
    val DialogTitleLambda: @Composable () -> Unit = {
        LogoutConfirmText()
    }
    val DialogMessageLambda: @Composable () -> Unit = {
        LogoutText()
    }
    val DialogFooterLambda: @Composable () -> Unit = {
        AvatarIcon()
    }
    val ConfirmButtonLambda: @Composable RowScope.() -> Unit = {
        ConfirmTextButtonContent()
    }
    val CancelButtonLambda: @Composable RowScope.() -> Unit = {
        CancelTextButtonContent()
    }

}
