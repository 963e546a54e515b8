/*
 * Holds a row-scoped composable lambda that builds an OkButtonContent and runs it with the current
 * RowScope as its receiver.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MembershipComposables2 {
    val rowContent: @Composable RowScope.() -> Unit = { OkButtonContent()(this) }
}
